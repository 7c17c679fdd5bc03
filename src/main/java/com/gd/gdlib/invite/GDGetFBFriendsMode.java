package com.gd.gdlib.invite;

/**
 * Which Facebook friends facebookGetFriList asks for. The friend screen serves one mode: the
 * player's Facebook friends who also have a platform account.
 */
public enum GDGetFBFriendsMode {
    INVITABLE_FRIENDS
}
