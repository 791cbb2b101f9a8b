package net.ralrivel.project.corelib.widget.dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CMDialogTest {

    @Test
    public void backRunsTheCancelActionThenTheDismissCallbackUnlessNotCancelable() {
        final List<String> calls = new ArrayList<String>();
        CMDialog dialog = new CMDialog(RuntimeEnvironment.getApplication(), 0);
        dialog.setCancelAction(new CMDialog.CancelAction() {
            @Override
            public void cacel() {
                calls.add("cancel");
            }
        });
        dialog.setDismiss(new CMDialog.DismissDialog() {
            @Override
            public void dismissDialog() {
                calls.add("dismiss");
            }
        });
        dialog.onBackPressed();
        assertEquals("[cancel, dismiss]", calls.toString());

        dialog.setCancelable(false);
        dialog.onBackPressed();
        assertEquals(2, calls.size());
    }
}
