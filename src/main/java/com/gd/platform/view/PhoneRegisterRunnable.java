/*
 * A Runnable that runs one of two static GDPhoneRegisterView operations on a stored view, chosen
 * by an action code fixed at construction.
 */
package com.gd.platform.view;

public final class PhoneRegisterRunnable implements Runnable {
  public final int action;
  public final GDPhoneRegisterView phoneView;
    public PhoneRegisterRunnable(GDPhoneRegisterView view, int action){
        this.action=action;
        this.phoneView=view;
    }

    @Override
    public final void run() {
        // Only 0 shows the area list; every other value requests the area.
        switch (this.action){
            case 0:
                GDPhoneRegisterView.showPhoneAreaList(phoneView);
                break;
            default:
                GDPhoneRegisterView.requestPhoneArea(phoneView);
                break;
        }
    }
}
