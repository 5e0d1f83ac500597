package com.ralleren.gamebox.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.gamebox.revision.activity.GameDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What a user sees and taps on a screen: the shown texts of a view tree, and a tap on a text. */
public final class Screen {

    private Screen() {
    }

    /** The first shown text view under root whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        return (TextView) first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** The first shown view of the given type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(first(root, type::isInstance));
    }

    private static View first(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail screen of a game, opened with its id as the app opens it, once it has loaded. */
    public static GameDetailActivity gameDetail(String gameId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("INTENT_GAME_ID", gameId);
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        Device.settle(1000);
        return detail;
    }

    /** The texts of every row, scrolled to in turn, ending at the last one. */
    public static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.settle(100);
            texts.addAll(texts(list.getLayoutManager().findViewByPosition(i)));
        }
        return texts;
    }

    /** Waits up to five seconds for the app (from any of its screens) to start the next one. */
    public static Intent awaitNextScreen() {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Device.settle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the link inside the shown text that contains the given text. */
    public static void tapLink(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not shown; shown: " + texts(root));
        }
        Spanned spanned = (Spanned) view.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** Types the text into the shown field with the given hint. */
    public static void type(View root, String hint, String text) {
        EditText field = (EditText) first(root, v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()));
        if (field == null) {
            throw new AssertionError("no field \"" + hint + "\"");
        }
        field.setText(text);
    }

    /** Every shown text under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The next screen the activity started, past the system's permission requests; null if none. */
    public static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /**
     * Taps the text as a finger would: a clickable view showing exactly that text, else the innermost
     * clickable view that holds the first one showing it.
     */
    public static void tap(View root, String text) {
        View view = first(root, v -> v instanceof TextView && v.isClickable() && ((TextView) v).getText().toString().equals(text));
        if (view == null) {
            view = find(root, text);
            if (view == null) {
                throw new AssertionError("\"" + text + "\" is not shown; shown: " + texts(root));
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
        }
        view.performClick();
    }
}
