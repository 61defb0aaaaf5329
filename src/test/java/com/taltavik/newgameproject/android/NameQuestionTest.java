package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltavik.platform.PlatformService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NameQuestionTest extends LauncherTestCase {
    static final String QUESTION = "Enter your name [max 8 letters]";

    @Test
    public void nameQuestionReturnsTheTypedNameOrNullOnCancel() throws Exception {
        launch(false);
        assertEquals("Rider", ask("Rider", DialogInterface.BUTTON_POSITIVE));
        assertNull(ask("Rider", DialogInterface.BUTTON_NEGATIVE));
    }

    /**
     * Asks from a game thread, types the name and answers with the button.
     */
    private String ask(String name, int button) throws Exception {
        Future<String> answer = Executors.newSingleThreadExecutor().submit(() -> PlatformService.getUserInput(QUESTION));
        playUntil("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5);
        findEditText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).setText(name);
        answer(QUESTION, button);
        playUntil("the answer", answer::isDone, 5);
        return answer.get();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
