/*
 * Uses reflection to exercise seven generated view binding classes. Each class must inflate either
 * detached or attached to a given parent. Every public field must be the same view that its id
 * finds under the root. A second test removes a required view and checks that bind's error names
 * the missing resource id.
 */
package com.bl.twd.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bl.twd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The seven view bindings: each inflates its layout, and bind names the view it misses. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {
    /**
     * Wraps the application in the app theme so that layouts which refer to theme attributes can
     * inflate.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void eachBindingInflatesItsLayoutAndAttachesWhenAsked() throws Exception {
        for (Class<?> type : new Class<?>[]{ActivityAywugaBinding.class, ActivityJtarvbBinding.class,
                ActivityTtwtjbBinding.class, FragmentAiComicBinding.class, VideoInnovationIndicatorBinding.class,
                VipCenterFragmentBinding.class, WorkIndicatorBinding.class}) {
            // The one-argument inflate is static, so invoke takes null as its receiver. The root
            // it returns must not be attached to any parent.
            ViewBinding detached = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNull(detached.getRoot().getParent());
            ViewGroup parent = new FrameLayout(context);
            // The three-argument form with attachToParent set to true must add the root to parent.
            ViewBinding attached = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
                    boolean.class).invoke(null, inflater, parent, true);
            assertSame(parent, attached.getRoot().getParent());
            // Each public field is cast to View, so a public field that is not a View would fail
            // the test with ClassCastException.
            for (Field field : type.getFields()) {
                View view = (View) field.get(attached);
                // findViewById returns the first match in the tree, so a duplicate id earlier in
                // the layout would make the two views differ. The assertion message names the
                // failing class and field.
                assertSame(type.getSimpleName() + "." + field.getName(), view, attached.getRoot().findViewById(view.getId()));
            }
        }
    }

    @Test
    public void bindNamesTheMissingView() {
        FragmentAiComicBinding home = FragmentAiComicBinding.inflate(inflater);
        ((ViewGroup) home.vpComics.getParent()).removeView(home.vpComics);
        // With vp_comics removed from the tree, bind cannot find that id and must throw
        // NullPointerException with the full resource name in its message.
        NullPointerException e = assertThrows(NullPointerException.class, () -> FragmentAiComicBinding.bind(home.getRoot()));
        assertEquals("Missing required view with ID: com.bl.twd:id/vp_comics", e.getMessage());
    }
}
