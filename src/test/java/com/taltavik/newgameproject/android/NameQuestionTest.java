/*
 * Checks that PlatformService.getUserInput returns the typed text when the dialog is confirmed and
 * null when it is cancelled.
 */
package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.taltavik.platform.PlatformService;

import org.junit.Test;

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
        // The question is posed on its own thread while this thread answers the dialog; playUntil
        // then waits for the future, and get reads its result or rethrows its failure.
        Future<String> answer = Executors.newSingleThreadExecutor().submit(() -> PlatformService.getUserInput(QUESTION));
        answer(QUESTION, name, button);
        playUntil("the answer", answer::isDone, 5);
        return answer.get();
    }
}
