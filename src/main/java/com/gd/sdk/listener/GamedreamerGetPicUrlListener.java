package com.gd.sdk.listener;

/**
 * The player's Facebook picture and name.
 */
public interface GamedreamerGetPicUrlListener {
    void onResult(String pictureUrl, String nickName);
}
