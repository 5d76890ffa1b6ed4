/*
 * An activity with no members beyond the platform Activity it extends.
 */
package com.fenlenia.mobile.ui.user;

import android.app.Activity;

public class Login3Act extends Activity {

}
