/*
 * Base activity for fragment navigation, MD5 hex hashing and handling of server response codes,
 * which subclasses extend. Fragment changes go through the activity's support fragment manager,
 * and string resource ids become fragment tags and back stack names. A back stack name given to
 * replaceFragmentTo can later be popped by backToBackStackFragment. When isConnectionSuccess sees
 * code "0007", it calls deleteInternalDataUser, which wipes the local database and opens
 * LoginActivity. Subclasses supply getTag, which is used in log messages.
 */
package com.dratetec.edashboard.tanrise.app.engine;

import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.db.DbHandler;
import com.dratetec.edashboard.tanrise.app.model.DefaultResponse;
import com.dratetec.edashboard.tanrise.scope.LoginActivity;

import java.security.MessageDigest;

public abstract class AppActivity extends AppCompatActivity {
	/**
	 * Commits an add into container groupId. resourceTag is always passed to getString, so 0 here
	 * does not mean "no tag" as it does in replaceFragmentTo.
	 */
	protected void addFragment(int groupId, Fragment fragment, int resourceTag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(groupId, fragment, getString(resourceTag));
		transaction.commit();
	}

	/**
	 * The shorter overloads fill in the missing arguments with defaults and all end in the
	 * six-argument version. The defaults are no tag (0), no back stack, an unnamed back stack
	 * entry (0) and no fade.
	 */
	protected <T extends Fragment> void replaceFragmentTo(int groupId, T selectedFragment) {
		replaceFragmentTo(groupId, selectedFragment, 0);
	}

	protected <T extends Fragment> void replaceFragmentTo(int groupId, T selectedFragment, int resourceTag) {
		replaceFragmentTo(groupId, selectedFragment, false, resourceTag);
	}

	protected <T extends Fragment> void replaceFragmentTo(int groupId, T selectedFragment, boolean addBackStack, int resourceTag) {
		replaceFragmentTo(groupId, selectedFragment, addBackStack, 0, resourceTag);
	}

	protected <T extends Fragment> void replaceFragmentTo(int groupId, T selectedFragment, boolean addBackStack, int resourceBackStack, int resourceTag) {
		replaceFragmentTo(groupId, selectedFragment, addBackStack, resourceBackStack, resourceTag, false);
	}

	protected <T extends Fragment> void replaceFragmentTo(int groupId, T selectedFragment, boolean addBackStack, int resourceBackStack, int resourceTag, boolean usingTransition) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// A named entry lets backToBackStackFragment pop back to it later. With addBackStack
		// false, the transaction is locked against any back stack entry.
		if (addBackStack) {
			if (resourceBackStack != 0) {
				transaction.addToBackStack(getString(resourceBackStack));
			} else {
				transaction.addToBackStack(null);
			}
		} else {
			transaction.disallowAddToBackStack();
		}
		if (usingTransition) {
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		// A resourceTag of 0 replaces without a tag, so the fragment cannot later be found by tag,
		// for example by removeAllHistoryFramgent.
		if (resourceTag != 0) {
			transaction.replace(groupId, selectedFragment, getResources().getString(resourceTag));
		} else {
			transaction.replace(groupId, selectedFragment);
		}
		transaction.commit();
	}

	protected void backToBackStackFragment(int resourceBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		// POP_BACK_STACK_INCLUSIVE pops the named entry itself, not only the entries above it.
		manager.popBackStack(getString(resourceBackStack), FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	protected void removeAllHistoryFramgent() {
		// Looks up each tag listed in the fragment_array resource and removes the matching
		// fragment in its own transaction. Tags with no attached fragment are only logged.
		String[] arrayFragmentsTag = getResources().getStringArray(R.array.fragment_array);
		for (int i = 0; i < arrayFragmentsTag.length; i++) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			Fragment fragment = manager.findFragmentByTag(arrayFragmentsTag[i]);
			if (fragment != null) {
				transaction.remove(fragment).commit();
				Log.i(getTag(), arrayFragmentsTag[i] + " removed");
			} else {
				Log.i(getTag(), arrayFragmentsTag[i] + " has not removed");
			}
		}
	}

	//---------------------------- helper ---------------------------------//

	protected String toMD5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so for non-ASCII input the hash depends
			// on it.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++){
				// & binds before |, so 0x100 | (b & 0xff) always gives three hex digits, and the
				// substring keeps the last two, zero-padded. For example, 0x0a becomes "10a" and
				// then "0a", so the 16-byte digest yields 32 characters.
				String hex = Integer.toHexString(0x100 | messageDigest[i] & 0xff);
				hex = hex.substring(1, 3);
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (Exception | Error e){
			Log.e("AppActivity", "--md5-->> " + Log.getStackTraceString(e));
		}
		// Any failure, including null input, returns the empty string instead of a hash.
		return "";
	}

	protected <T extends DefaultResponse> boolean isConnectionSuccess(T response) {
		// Only code "1000" counts as success. "0007" also logs the user out, and every other code
		// just returns false with no message.
		if (response.getCode().equals("1000")) return true;
		if(response.getCode().equals("0007")){
			AppHelper.showToast(this, "Token invalid!");
			deleteInternalDataUser();
		}
		return false;
	}

	protected void deleteInternalDataUser() {
		try {
			DbHandler dbHandler = new DbHandler(this);
			dbHandler.deleteAllData();
			ActivityCompat.finishAffinity(this);
		} catch (Exception e) {
			Log.e(getTag(), "deleteInternalDataUser", e);
		} finally {
			// The finally block opens LoginActivity even when clearing the database or finishing
			// the task throws.
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	//--------------------------- abstraction --------------------------------//

	protected abstract String getTag();

	//-------------------------- end abstraction -----------------------------//
}
