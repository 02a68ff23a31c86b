package app.update.check.core;

/**
 * Hands the task's result to the checker's listener.
 */
public class UpdateCheckCallback {
    public static final int UPDATE_EXISTS = 1;
    public static final int NO_UPDATE = 0;
    public static final int READ_CRASH = -1;
    public static final int READ_EMPTY = -2;

    public final UpdateChecker checker;

    public UpdateCheckCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    public void onResult(int result) {
        if (checker.listener == null) {
            return;
        }
        if (result == UPDATE_EXISTS) {
            checker.listener.onUpdateExistListener();
        } else if (result == NO_UPDATE) {
            checker.listener.onNoUpdateExistListener();
        } else if (result == READ_CRASH) {
            checker.listener.onUpdateDataReadCrashListener();
        } else {
            checker.listener.onUpdateDataReadEmptyListener();
        }
    }
}
