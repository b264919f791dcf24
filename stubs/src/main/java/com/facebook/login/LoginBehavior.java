// Stand-in for Facebook login (a sign-in service, not rebuilt here).
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
