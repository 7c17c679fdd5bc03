package com.gd.gdcore.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.core.GDBaseActionV2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Observer;

/**
 * Fills the fields of SDK screens, dialogs, views and list holders, which declare their views and
 * actions but never assign them.
 *
 * <p>Layout of a screen ({@link #initAll}): the snake_case of the Activity class's simple name,
 * built by {@link #getLayoutName}:
 * <ul>
 * <li>a word starts at an upper-case letter that follows a lower-case letter
 * ({@code GdCsOnlineActivity -> gd_cs_online_activity}), and at the last upper-case letter of an
 * upper-case run when a lower-case letter follows it ({@code GDRetryDialog -> gd_retry_dialog},
 * {@code GdWPActivity -> gd_wp_activity});</li>
 * <li>a run of digits between letters starts a word and keeps the word that follows
 * ({@code GDDialogWith1Btn -> gd_dialog_with_1btn}); digits at the end stay on their word
 * ({@code GDReplenishmentDialogBtn1 -> gd_replenishment_dialog_btn1});</li>
 * <li>everything is lower case; there is no prefix, so {@code BillingServices -> billing_services}
 * and {@code IxbeVelLoginActivity -> ixbe_vel_login_activity}.</li>
 * </ul>
 *
 * <p>Fields, in the class and its own superclasses up to the framework's: a null, non-static,
 * non-final field whose type is a View gets the view whose id name equals the field name (field
 * {@code gd_listview} -> {@code @+id/gd_listview}); a view of another type than the field's is an
 * error, a missing id leaves the field null. A null field whose type is a concrete
 * {@link GDBaseActionV2} gets a new action made with the context, observed by the target when the
 * target is an {@link Observer} (as GDBaseActivity is) and then given the context.
 */
public class ViewUtilV2 {
    private static final String TAG = "IXBEVEL_ViewUtilV2";

    /**
     * Sets the screen's layout (see the class comment) and fills its fields.
     */
    public static void initAll(Activity activity) {
        String layoutName = getLayoutName(activity.getClass());
        int layoutId = ResLoader.getLayout(activity, layoutName);
        if (layoutId != 0) {
            activity.setContentView(layoutId);
        } else {
            Log.w(TAG, "no layout " + layoutName + " for " + activity.getClass().getName());
        }
        bind(activity, new ViewFinder(activity.getWindow().getDecorView(), activity));
    }

    /**
     * Fills the fields of a dialog, view or holder from the finder's root view.
     */
    public static void initView(Object target, ViewFinder finder) {
        bind(target, finder);
    }

    public static String getLayoutName(Class<?> clazz) {
        String name = clazz.getSimpleName();
        StringBuilder out = new StringBuilder();
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            if (i > 0) {
                char prev = name.charAt(i - 1);
                boolean nextLower = i + 1 < length && Character.isLowerCase(name.charAt(i + 1));
                if (Character.isUpperCase(c)
                        && (Character.isLowerCase(prev) || (Character.isUpperCase(prev) && nextLower))) {
                    out.append('_');
                } else if (Character.isDigit(c) && Character.isLetter(prev) && digitsFollowedByLetter(name, i)) {
                    out.append('_');
                }
            }
            out.append(Character.toLowerCase(c));
        }
        return out.toString();
    }

    private static boolean digitsFollowedByLetter(String name, int start) {
        int i = start;
        while (i < name.length() && Character.isDigit(name.charAt(i))) {
            i++;
        }
        return i < name.length() && Character.isLetter(name.charAt(i));
    }

    private static void bind(Object target, ViewFinder finder) {
        for (Class<?> clazz = target.getClass(); clazz != null && !isFrameworkClass(clazz); clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Class<?> type = field.getType();
                boolean isView = View.class.isAssignableFrom(type);
                boolean isAction = GDBaseActionV2.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers());
                if (!isView && !isAction) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(target) != null) {
                        continue;
                    }
                    if (isView) {
                        View view = finder.findViewByName(field.getName());
                        if (view == null) {
                            continue;
                        }
                        if (!type.isInstance(view)) {
                            throw new IllegalStateException("view id " + field.getName() + " is a "
                                    + view.getClass().getName() + ", but " + clazz.getName() + "."
                                    + field.getName() + " is a " + type.getName());
                        }
                        field.set(target, view);
                    } else {
                        field.set(target, newAction(type, target, finder.getContext()));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot fill " + clazz.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static GDBaseActionV2 newAction(Class<?> type, Object target, Context context)
            throws ReflectiveOperationException {
        GDBaseActionV2 action = (GDBaseActionV2) type.getConstructor(Context.class).newInstance(context);
        if (target instanceof Observer) {
            action.addObserver((Observer) target);
        }
        action.setContext(context);
        return action;
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.") || name.startsWith("kotlin.");
    }
}
