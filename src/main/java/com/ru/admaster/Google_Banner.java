/*
 * Declares an Activity subclass with no fields or methods.
 */
package com.ru.admaster;

import android.app.Activity;

public class Google_Banner extends Activity {
}
