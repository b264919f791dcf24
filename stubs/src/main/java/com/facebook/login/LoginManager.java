// Stand-in for Facebook login (a sign-in service, not rebuilt here): logs the behaviour and the
// permissions asked for under "LoginManager".
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private LoginBehavior behavior;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        this.behavior = behavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "logInWithReadPermissions " + behavior + " " + permissions);
    }
}
