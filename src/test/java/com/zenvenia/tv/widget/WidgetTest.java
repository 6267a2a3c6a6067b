/*
 * Exercises three widgets in a plain Robolectric activity built fresh before each test:
 * MessageDialog changing its message while shown, MBarListView painting its bar in the current-row
 * colour beside the selected row, and OptionsMenu calling its listener in a set order when an item
 * is picked. The main looper is idled after the views are attached, so they have sizes and
 * children before they are drawn or clicked.
 */
package com.zenvenia.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvenia.tv2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The parental password dialog: digits typed into its custom view, read back into its message. */
    @Test
    public void messageDialogUpdatesItsMessageWhileShowing() {
        MessageDialog dialog = MessageDialog.newInstance(activity);
        dialog.withTitle("info").withMessage("please set password").withButtonText("OK")
                .withCustomView(R.layout.ps_custom_view, activity).show();
        PasswordText password = (PasswordText) dialog.getCustomView().findViewById(R.id.myPt);
        password.setText("1234");

        // The expected text below joins the two parts with no space, exactly as this line builds
        // them.
        dialog.withMessage("Are you set password to" + password.getPassword() + "?");
        // Reading the dialog_message view shows that withMessage, called after show, changes the
        // visible text.
        assertEquals("Are you set password to1234?",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barListViewMarksTheCurrentRow() {
        MBarListView barList = new MBarListView(activity, null);
        activity.setContentView(barList);
        barList.setScrollerBarWidth(5);
        barList.setScrollerBarBackgroundColor(Color.BLUE);
        barList.setScrollerBarColor(Color.RED);
        barList.setScrollerBarOffsets(40, 0, 0, 0, 0);
        barList.getListView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[]{"User", "General", "About"}));
        // Layout runs here, so the list has children and barList has the non-zero size that
        // createBitmap needs.
        shadowOf(Looper.getMainLooper()).idle();

        // Selects the third row, "About".
        barList.setPosition(2);
        Bitmap bitmap = Bitmap.createBitmap(barList.getWidth(), barList.getHeight(), Bitmap.Config.ARGB_8888);
        barList.draw(new Canvas(bitmap));
        // Column 2 lies inside the 5-pixel bar. At the middle of row 2 the bar should show the
        // current-row colour, and at row 0 its background colour.
        assertEquals(Color.RED, bitmap.getPixel(2, middle(barList.getListView().getChildAt(2))));
        assertEquals(Color.BLUE, bitmap.getPixel(2, middle(barList.getListView().getChildAt(0))));
    }

    /**
     * The vertical centre of a row in its parent's coordinates; for example, top 96 and bottom 144
     * give 120. The test uses it as a bitmap y, which assumes the list starts at the top of
     * barList.
     */
    private static int middle(View row) {
        return (row.getTop() + row.getBottom()) / 2;
    }

    @Test
    public void optionsMenuReportsThePickAndTheDismissal() {
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        // Lays out the anchor before the popup is placed against it.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> calls = new ArrayList<>();
        OptionsMenu menu = new OptionsMenu(activity, (android.view.ViewGroup) activity.getWindow().getDecorView(),
                anchor, new MenuListener() {
                    @Override
                    public void onPopupDismiss() {
                        calls.add("dismiss");
                    }

                    @Override
                    public void onPopupItemClick(int index, Object item) {
                        calls.add(index + " " + item);
                    }

                    @Override
                    public void onControlsHidden(boolean hidden) {
                        calls.add("hidden " + hidden);
                    }
                });

        menu.show(Arrays.asList("English", "French"), 0, 1);
        // Robolectric records the most recently shown PopupWindow, which is the menu's.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // Position 1 is "French"; the view argument may be null because only the list's click
        // listener is exercised.
        list.performItemClick(null, 1, 1);

        assertFalse(popup.isShowing());
        // The expected order: controls hidden when the menu shows, then the pick, then controls
        // shown again, and the dismissal last.
        assertEquals(Arrays.asList("hidden true", "1 French", "hidden false", "dismiss"), calls);
    }
}
