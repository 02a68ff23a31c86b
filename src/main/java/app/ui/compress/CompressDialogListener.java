/*
 * Dismiss callback type that the compress settings dialog accepts and registers.
 */
package app.ui.compress;

import android.content.DialogInterface;

public interface CompressDialogListener extends DialogInterface.OnDismissListener {
}
