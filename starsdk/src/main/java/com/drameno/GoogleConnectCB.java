/*
 * Wraps Google Sign-In as one shared instance holding the sign-in client and the login callback.
 * init reads the web client id from application metadata and builds a client that requests an ID
 * token and the email. login first tries a silent sign-in and falls back to the interactive
 * sign-in screen, started for result with RC_SIGN_IN; the hosting activity must forward its
 * onActivityResult here. Both paths end in signIn, which reports to the callback stored by
 * setLoginData.
 */
package com.drameno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleConnectCB {
    /**
     * Request code for the interactive sign-in; onActivityResult handles only this code and
     * ignores every other one.
     */
    public static final int RC_SIGN_IN = 9001;
    private static GoogleConnectCB _instance = null;

    private GoogleBridge.GoogleBridge_LogincallBack callback;

    public GoogleSignInClient mGoogleSignInClient;
	private FirebaseAnalytics mFirebaseAnalytics;

    public static GoogleConnectCB getInstance() {
		if (_instance == null) {
			_instance = new GoogleConnectCB();
		}
		return _instance;
	}

	/**
	 * Each call replaces the client and the analytics instance with new ones built from this
	 * context.
	 */
	public void init(Context context) {
        String web_client_id = StarUtils.getObjectFromApplicationMetaData(context,"web_client_id").toString();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(web_client_id)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}
    
    public void login(Activity loginActivity){
        // Builds the client on demand, so login works even when GoogleBridge.onCreate never ran.
        if(getInstance().mGoogleSignInClient== null){
            init(loginActivity);
        }

        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        // getResult throws when the silent task has failed or has not finished yet, so either case
        // falls through to the interactive sign-in; only an already completed success reaches
        // signIn directly.
        try{
            task.getResult(ApiException.class);
            signIn(task);
        }catch (Exception e){
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            loginActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

	/**
	 * Signs out of the client only; the login callback's Logout is not invoked.
	 */
	public void logout() {
		mGoogleSignInClient.signOut();
	}

	public void setLoginData(
			GoogleBridge.GoogleBridge_LogincallBack cb) {
		callback = cb;
	}

	/**
	 * resultCode is not checked; success or failure is read from the returned intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("jordan", "onActivityResult:" + requestCode);
		switch (requestCode) {
			case RC_SIGN_IN:
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				signIn(task);
				break;

			default:
				break;
		}
	}

    /**
     * On success the callback gets the account id and the ID token, or "" when there is no token.
     * A missing account or an ApiException (a cancelled or failed sign-in) reports Fail.
     */
    private void signIn(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);

            if(account != null){
                Log.i("jordan", "用户名是:" + account.getDisplayName());
                Log.i("jordan", "用户email是:" + account.getEmail());
                Log.i("jordan", "用户头像是:" + account.getPhotoUrl());
                Log.i("jordan", "用户Id是:" + account.getId());
                JSONObject jo = new JSONObject();
                try {
                    jo.put("userName",account.getDisplayName());
                    jo.put("email" ,account.getEmail());
                    jo.put("photoURL" ,account.getPhotoUrl());
                    jo.put("userId" ,account.getId());
                    jo.put("token" ,account.getIdToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String token = account.getIdToken();
                if(callback!= null){
                    callback.Success(account.getId(),token==null? "" :token,"login success");

                }
            }else {
                if(callback!= null){
                    callback.Fail("login fail");
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
            if(callback!= null){
                callback.Fail("login fail");
            }
        }
    }
}
