/*
 * Mixed utilities: a login flag kept in a private SharedPreferences file, toast and progress
 * dialog builders, device id reading behind the phone state permission, keyboard hiding, a
 * database login check and MD5 hex hashing. All members are static except the preference methods.
 * Those need an object on which getInstance has been called first, since getInstance fills the
 * preference fields they use. The Activity form of getImei asks for the permission through
 * getPermissionPhoneState and returns null until it has been granted.
 */
package com.dratetec.edashboard.tanrise.app.engine;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dratetec.edashboard.tanrise.app.db.DbHandler;
import com.dratetec.edashboard.tanrise.app.model.DefaultResponse;

import java.security.MessageDigest;

import retrofit2.Response;

public class AppHelper {
	private static final String TAG = "AppHelper";
	/**
	 * Request code that the Activity form of getImei passes to requestPermissions. The user's
	 * answer arrives in that activity's permission result callback.
	 */
	private static final int PERMISSION_READ_PHONE = 1;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	/**
	 * Returns this same object, not a shared one. It opens the preference file and editor that
	 * isLoggedIn, setLogin and removeLogin use; both fields stay null until this runs.
	 */
	public AppHelper getInstance(Context c){
		mSharedPreferences = c.getSharedPreferences("SharedPreferencesMastercom.dratetec.edashboard.tanrise", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		return this;
	}

	public boolean isLoggedIn(){
		// Returns false when the flag was never written or has been cleared.
		return mSharedPreferences.getBoolean("SharedPreferencesLoginInitiatecom.dratetec.edashboard.tanrise", false);
	}

	public void setLogin(boolean isLoggedIn){
		mEditor.putBoolean("SharedPreferencesLoginInitiatecom.dratetec.edashboard.tanrise", isLoggedIn);
		// commit writes to disk synchronously before returning.
		mEditor.commit();
	}

	public void removeLogin(){
		// clear removes every key in this preference file, not just the login flag.
		mEditor.clear();
		mEditor.commit();
	}

	public static void showToast(Context c, String txt){
		Toast.makeText(c, txt, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context c, String txt, int duration){
		Toast.makeText(c, txt, duration).show();
	}

	public static <T extends DefaultResponse> void showToast(Context context, T response) {
		// Shows the server message followed by its code in brackets, for example "Done [1000]",
		// for the long duration.
		Toast.makeText(context, response.getMessage() + " [" + response.getCode() + "]", Toast.LENGTH_LONG).show();
	}

	public static void showToast(Activity activity, String txt){
		Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Activity activity, String txt, int duration){
		Toast.makeText(activity, txt, duration).show();
	}

	public static <T extends DefaultResponse> void showToast(Activity activity, T response) {
		Toast.makeText(activity, response.getMessage() + " [" + response.getCode() + "]", Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, Response<? extends DefaultResponse> response) {
		try {
			// Maps the HTTP status to a message. 500 and 404 get fixed text, and any other code
			// becomes text such as "Connection Error [401]".
			String message = response.code() == 500 ? "Internal Server Error [500]" :
				response.code() == 404 ? "Not Found [404]" :
					"Connection Error [" + response.code() + "]";
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e(TAG, "showToast: ", e);
		}
	}

	public static ProgressDialog makeProgressDialod(Context c){
		return makeProgressDialod(c, "Loading...");
	}

	public static ProgressDialog makeProgressDialod(Context c, String txt){
		return makeProgressDialod(c, txt, false);
	}

	/**
	 * Only builds and configures the dialog; the caller must show and dismiss it. The shorter
	 * overloads default to "Loading..." and not cancelable.
	 */
	public static ProgressDialog makeProgressDialod(Context c, String txt, boolean isCancelable){
		ProgressDialog pd = new ProgressDialog(c);
		pd.setMessage(txt);
		pd.setCancelable(isCancelable);
		return pd;
	}

	public static String getImei(Activity activity) {
		return getImei(activity, null);
	}

	public static String getImei(Activity activity, String dummyPhoneNumber) {
		// A result of -1 means the permission was already granted. Otherwise it has just been
		// requested and this call returns null, so the caller must try again after the user
		// answers.
		int resultPermission = getPermissionPhoneState(activity, PERMISSION_READ_PHONE);
		// -1 means the permission was already granted
		if (resultPermission == -1) {
			try {
				String phoneIDSource = "";
				TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				// Checked again before reading. If the permission is denied, phoneIDSource stays
				// the empty string.
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) !=
					PackageManager.PERMISSION_DENIED) {
					// String.valueOf turns a null device id into the text "null".
					phoneIDSource = String.valueOf(telephonyManager.getDeviceId());
				}
				// A non-null dummyPhoneNumber may swap the result for a fixed value via
				// getDummyImei.
				if (dummyPhoneNumber != null) {
					return getDummyImei(dummyPhoneNumber, phoneIDSource);
				}
				return phoneIDSource;
			} catch (Exception e) {
				Log.e(TAG, "\n--->> error when get imei <<---\n", e);
			}
		}
		return null;
	}

	public static String getImei(Context context) {
		return getImei(context, null);
	}

	/**
	 * Never requests the permission. Without it, the result is the empty string or the
	 * getDummyImei value.
	 */
	public static String getImei(Context context, String dummyPhoneNumber) {
		try {
			String phoneIDSource = "";
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
				PackageManager.PERMISSION_DENIED) {
				phoneIDSource = String.valueOf(telephonyManager.getDeviceId());
			}
			if (dummyPhoneNumber != null) {
				return getDummyImei(dummyPhoneNumber, phoneIDSource);
			}
			return phoneIDSource;
		} catch (Exception e) {
			Log.e(TAG, "--->> error when get imei <<---\n", e);
		}
		return null;
	}

	private static String getDummyImei(String dummyPhoneNumber, String phoneIDSource) {
		// Only the one listed value maps to a fixed id. Any other input returns phoneIDSource
		// unchanged.
		switch (dummyPhoneNumber) {
			case "tester@demo.example":
			return "123456789012345";
		}
		return phoneIDSource;
	}

	public static int getPermissionPhoneState(Activity activity, int requestCodePermission) {
		// Both inner branches request the permission with the same code and return that code. Only
		// an already granted permission yields -1.
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCodePermission);
				return requestCodePermission;
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCodePermission);
				return requestCodePermission;
			}
		} else {
			// Permission has already been granted
			return -1;
		}
	}

	public static void hideSoftInputKeybooard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard attached to the view's window. A flags value of 0 adds no extra
		// conditions.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean checkLogin(Context context) {
		boolean cekLogin = false;
		try {
			DbHandler dbHandler = new DbHandler(context);
			cekLogin = dbHandler.cekLogin();
		} catch (SQLiteException e) {
			Log.e(TAG, "\n--->>> Error while cek login on database SqlLite:", e);
		}
		// A SQLiteException is logged and reported as not logged in, so the result stays false.
		return cekLogin;
	}

	//--------------- helper ------------------//

	public static String toMD5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++){
				// Gives the same zero-padded two-digit encoding as the base classes; for example,
				// byte 0xff gives "1ff" and then "ff".
				String hex = Integer.toHexString(0x100 | messageDigest[i] & 0xff);
				hex = hex.substring(1, 3);
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (Exception | Error e){
			Log.e(TAG, "--md5-->> " + Log.getStackTraceString(e));
		}
		// Null input or any other failure returns the empty string.
		return "";
	}
}
