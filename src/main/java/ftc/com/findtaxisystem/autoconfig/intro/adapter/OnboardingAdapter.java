/*
 * Supplies the three onboarding pages to a ViewPager. It inflates one fixed layout per position on
 * demand and removes that view when the pager discards the page.
 */
package ftc.com.findtaxisystem.autoconfig.intro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import ftc.com.findtaxisystem.R;

public class OnboardingAdapter extends PagerAdapter {

    /**
     * Page order follows this array, and its length is the page count, so adding a screen only
     * needs its layout added here.
     */
    private int[] layouts = {R.layout.onboarding_screen_one,R.layout.onboarding_screen_two,
            R.layout.last_onboarding_screen };
    private Context context;

    public OnboardingAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the page key, so an identity comparison
        // is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layouts[position],container,false);
        view.setTag(position);
        // The view is attached here by hand because inflate was told not to attach it, and the
        // pager expects instantiateItem to add the page.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes every page layout has a ConstraintLayout root; a layout with another
        // root type would throw here.
        container.removeView((ConstraintLayout) object);
    }
}
