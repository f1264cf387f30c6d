/*
 * Fades and slides the title, description and image of an onboarding page as a ViewPager scrolls
 * it. All effects come from the page's offset from centre: alpha falls as the offset grows, and
 * translations scale with that offset in pixels.
 */
package ftc.com.findtaxisystem.autoconfig.intro.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ftc.com.findtaxisystem.R;

public class OnboardingPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageNumber = (int) page.getTag();
        float posX = pageWidth * position;
        float posW = Math.abs(position);

        // A page at -1 or beyond, or 1 or beyond, is fully off-screen and keeps its last values.
        if (position <= -1.0f || position >= 1.0f) {
            return;
        }

        View title = page.findViewById(R.id.tvTitleIntro);
        View desc = page.findViewById(R.id.tvDescIntro);
        View imgPic = page.findViewById(R.id.imgIntro);


        title.setAlpha(1.0f - posW);


        // On a 1000px page at position 0.5, posX is 500, so the description moves up 250px and the
        // image shifts -750px.
        desc.setTranslationY(-posX / 2); // Half the normal speed
        desc.setAlpha(1.0f - posW);


        if (imgPic != null) {
            imgPic.setAlpha(1.0f - posW);
            imgPic.setTranslationX(-posX * 1.5f);

        }
    }
}
