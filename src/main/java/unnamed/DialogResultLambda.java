/*
 * Serves as a one-argument dialog callback whose action is picked by switchId. With 0, the
 * received Dialog and the target, cast to MainActivity, go to MainActivity.submitLogin. With 1,
 * the target itself is cast to Dialog and dismissed.
 */
package unnamed;

import com.eldavo.task.ui.MainActivity;
import com.dialogs.core.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogResultLambda extends Lambda implements Function1 {

  // 0: submit the login dialog, 1: dismiss the held dialog
  public final int switchId;
  public final Object target;

  @Override
  public final Object invoke(Object obj) {
    switch (this.switchId) {
      case 0:
        Dialog dialog = (Dialog) obj;
        if (dialog != null) {
          MainActivity.submitLogin((MainActivity) this.target, dialog);
          return Unit.INSTANCE;
        }
        // A null argument makes this call throw, so the throw null below is never reached.
        Intrinsics.throwParameterIsNullException("it");
        throw null;
      case 1:
        if (((Dialog) obj) != null) {
          ((Dialog) this.target).dismiss();
          return Unit.INSTANCE;
        }
        Intrinsics.throwParameterIsNullException("it");
        throw null;
      default:
        // Any switchId other than 0 or 1 throws a NullPointerException here.
        throw null;
    }
  }

    public DialogResultLambda(int i, Object obj) {
        // Arity 1 matches the single Dialog argument.
        super(1);
        this.switchId = i;
        this.target = obj;
    }
}
