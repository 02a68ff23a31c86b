/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package com.ru.admaster;

import android.app.Activity;

public class Google_Native_Exit extends Activity {
}
