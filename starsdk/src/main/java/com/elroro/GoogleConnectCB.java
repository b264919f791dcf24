/*
 * Handles Google sign-in through GoogleApiClient. init builds the client, requesting an ID token
 * for the web_client_id read from the application meta-data, plus the email. login launches the
 * sign-in intent under RC_SIGN_IN. The result comes back through the login activity's
 * onActivityResult, which reports the account id and ID token to the callback stored by
 * setLoginData and then connects the client. logout signs out and disconnects, but only while the
 * client is connected. The client and callback live on the singleton and are shared across calls.
 */
package com.elroro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleConnectCB implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static GoogleConnectCB _instance = null;
    /**
     * Request code for the sign-in intent; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int RC_SIGN_IN = 9001;

    public static GoogleConnectCB getInstance() {
        if (_instance == null) {
            _instance = new GoogleConnectCB();
        }
        return _instance;
    }

    public GoogleApiClient mGoogleSignInClient;

    /**
     * Set by setLoginData before the login activity starts; it is kept until it is replaced.
     */
    private GoogleBridge.GoogleBridge_LogincallBack callback;

    //登录
    public void login(Activity activity){

        // Covers the case where GoogleBridge.onCreate never initialised the client.
        if(GoogleConnectCB.getInstance().mGoogleSignInClient == null){
            //未初始化
            init(activity);
        }

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(GoogleConnectCB.getInstance().mGoogleSignInClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    //登出
    public void logout(){
        disconnect();
    }

    //初始化googleSdk
    public void init(Context context){
        // Requesting an ID token for this client id is what makes acct.getIdToken return a token
        // after sign-in.
        String web_client_id = StarUtils.getObjectFromApplicationMetaData(context,"web_client_id").toString();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(web_client_id)
                .requestEmail().build();

        mGoogleSignInClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void setLoginData(GoogleBridge.GoogleBridge_LogincallBack lincallback) {
        callback = lincallback;
    }

    //login返回
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("robin", "onActivityResult:" + requestCode);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount acct = result.getSignInAccount();
            // A null account means sign-in did not succeed. This includes a user who backs out,
            // and every such case is reported as Fail("login fail").
            if (acct != null) {
                Log.i("robin", "用户名是:" + acct.getDisplayName());
                Log.i("robin", "用户email是:" + acct.getEmail());
                Log.i("robin", "用户头像是:" + acct.getPhotoUrl());
                Log.i("robin", "用户Id是:" + acct.getId());

                JSONObject userJsonObj = new JSONObject();
                try {
                    userJsonObj.put("userName", acct.getDisplayName());
                    userJsonObj.put("email", acct.getEmail());
                    userJsonObj.put("photoURL", acct.getPhotoUrl());
                    userJsonObj.put("userId", acct.getId());
                    userJsonObj.put("token", acct.getIdToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Connecting after success lets a later logout pass disconnect's isConnected check
                // and actually sign out.
                connect();

                String token = acct.getIdToken();
                if (token == null) {
                    // A missing ID token is passed on as an empty string, so the callback never
                    // receives null for the token.
                    token = "";
                }
                if (callback != null) {
                    callback.Success(acct.getId(), token, "login success");
                }

            } else {
                if (callback != null) {
                    callback.Fail("login fail");
                }
            }
        }
    }

    public void connect() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        }
    }

    public void disconnect() {
        // If the client was never connected, for example because sign-in failed, logout does
        // nothing.
        if (mGoogleSignInClient != null && mGoogleSignInClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleSignInClient);
            mGoogleSignInClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("robin","google登录-->onConnected,bundle=="+bundle);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("robin","google登录-->onConnectionSuspended,i=="+i);
        if (mGoogleSignInClient != null) {
            // Reconnects in optional sign-in mode whenever the connection is suspended.
            mGoogleSignInClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("robin","google登录-->onConnectionFailed,connectionResult=="+connectionResult);
    }
}
