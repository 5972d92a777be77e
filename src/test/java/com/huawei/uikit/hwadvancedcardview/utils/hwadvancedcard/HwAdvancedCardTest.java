/*
 * Checks, under Robolectric, how a card gets its parts and how one view is swapped into another's
 * slot. A card with no builder yields null from buildCard; once given a builder, it takes its
 * header from the header builder's build() result. HwAdvancedCardUtils.replaceView puts the new
 * view (second argument) where the old one (third argument) sat. It keeps the child count and the
 * old view's layout params. A null new view changes nothing, and inflating layout id 0 gives null.
 */
package com.huawei.uikit.hwadvancedcardview.utils.hwadvancedcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.uikit.hwadvancedcardview.utils.HwAdvancedCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HwAdvancedCardTest {
    @Test
    public void cardTakesItsPartsFromItsBuildersAndReplacesViewsInPlace() {
        Context context = RuntimeEnvironment.getApplication();
        final TextView title = new TextView(context);
        HwAdvancedCardBuilder builder = new HwAdvancedCardBuilder(context);
        // The override returns a known instance so the header can be checked by identity.
        builder.setHeaderBuilder(new HwAdvancedCardHeaderBuilder(context) {
            @Override
            protected View build() {
                return title;
            }
        });
        HwAdvancedCard card = new HwAdvancedCard(context);
        assertNull(card.buildCard());
        card.setCardBuilder(builder);
        card.buildCard();
        assertSame(title, card.mHeader);
        // No content builder was set, so the content stays null.
        assertNull(card.mContent);

        LinearLayout parent = new LinearLayout(context);
        TextView stub = new TextView(context);
        parent.addView(new View(context));
        parent.addView(stub, new LinearLayout.LayoutParams(10, 20));
        parent.addView(new View(context));
        HwAdvancedCardUtils.replaceView(parent, title, stub, true);
        assertSame(title, parent.getChildAt(1));
        assertEquals(3, parent.getChildCount());
        assertEquals(20, title.getLayoutParams().height);
        HwAdvancedCardUtils.replaceView(parent, null, title, true);
        assertSame(title, parent.getChildAt(1));
        ViewGroup none = HwAdvancedCardUtils.inflateViewGroup(context, 0, null);
        assertNull(none);
    }
}
