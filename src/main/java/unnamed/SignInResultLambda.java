package unnamed;

import com.eldavo.task.ui.MainActivity;
import app.task.ui.flow.ShowSignInDialogAction;
import com.dialogs.core.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One Function1 for two dialog callbacks; holder must be a ShowSignInDialogAction for 0, whose
 * activity receives the submission, and a Dialog for 1.
 */
public final class SignInResultLambda extends Lambda implements Function1 {

  // 0: submit the registration dialog, 1: dismiss the held dialog
  public final int switchId;
  public final Object holder;

  @Override
  public final Object invoke(Object obj) {
      switch (this.switchId) {
          case 0:
              Dialog signIn = (Dialog) obj;
              if (signIn != null) {
                  MainActivity.submitRegister(((ShowSignInDialogAction) holder).activity, signIn);
                  return Unit.INSTANCE;
              }
              Intrinsics.throwParameterIsNullException("signIn");
              throw null;
          // The incoming dialog is only null-checked; the dismissed one is always the held dialog.
          case 1:
              Dialog it = (Dialog) obj;
              if (it != null) {
                  ((Dialog) holder).dismiss();
                  return Unit.INSTANCE;
              }
              Intrinsics.throwParameterIsNullException("it");
              throw null;
          default:
            // Any switchId other than 0 or 1 throws a NullPointerException.
            throw null;
        }
  }

  public SignInResultLambda(int i, Object obj) {
      super(1);
      this.switchId = i;
      this.holder = obj;
  }
}
