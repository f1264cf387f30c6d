/*
 * Draws a one-to-five rating as five stacked rating bars. Each bar is set to a full rating and
 * acts as a single star, and its background drawable carries the look. setRate picks one drawable
 * for every lit star according to the rate level and the off drawable for the others.
 */
package ftc.com.findtaxisystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;

public class RateBar360 extends RelativeLayout {

    /**
     * Each bar is one star, from the first to the fifth.
     */
    private AppCompatRatingBar rating1;
    private AppCompatRatingBar rating2;
    private AppCompatRatingBar rating3;
    private AppCompatRatingBar rating4;
    private AppCompatRatingBar rating5;

    public RateBar360(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rate_bar_360, this);
        rating1 = findViewById(R.id.rating1);
        rating2 = findViewById(R.id.rating2);
        rating3 = findViewById(R.id.rating3);
        rating4 = findViewById(R.id.rating4);
        rating5 = findViewById(R.id.rating5);
    }

    private void setBarBackground(AppCompatRatingBar ratingBar, int res) {
        // Drawables are resolved from the view's own context each call.
        ratingBar.setBackground(ContextCompat.getDrawable(getContext(), res));
    }

    /**
     * Mapping: 0 lights nothing. A rate n from 1 to 4 gives the first n stars ic_rateN and the
     * rest ic_rateoff; for example, 3 gives stars one to three ic_rate3 and stars four and five
     * ic_rateoff. Any other value, including negatives or anything over 4, falls to the last
     * branch and lights all five with ic_rate5.
     */
    public void setRate(int rate) {
        // the fifth star stays off unless the full rate is shown
        int lastStarRes = R.drawable.ic_rateoff;
        if (rate == 0) {
            // Every branch sets all five bars to 1, so the rating value never varies; only the
            // backgrounds differ between rates.
            rating1.setRating(1f);
            rating2.setRating(1f);
            rating3.setRating(1f);
            rating4.setRating(1f);
            rating5.setRating(1f);
            setBarBackground(rating1, R.drawable.ic_rateoff);
            setBarBackground(rating2, R.drawable.ic_rateoff);
            setBarBackground(rating3, R.drawable.ic_rateoff);
            setBarBackground(rating4, R.drawable.ic_rateoff);
        } else if (rate == 1) {
            rating1.setRating(1f);
            rating2.setRating(1f);
            rating3.setRating(1f);
            rating4.setRating(1f);
            rating5.setRating(1f);
            setBarBackground(rating1, R.drawable.ic_rate1);
            setBarBackground(rating2, R.drawable.ic_rateoff);
            setBarBackground(rating3, R.drawable.ic_rateoff);
            setBarBackground(rating4, R.drawable.ic_rateoff);
        } else if (rate == 2) {
            rating1.setRating(1f);
            rating2.setRating(1f);
            rating3.setRating(1f);
            rating4.setRating(1f);
            rating5.setRating(1f);
            setBarBackground(rating1, R.drawable.ic_rate2);
            setBarBackground(rating2, R.drawable.ic_rate2);
            setBarBackground(rating3, R.drawable.ic_rateoff);
            setBarBackground(rating4, R.drawable.ic_rateoff);
        } else if (rate == 3) {
            rating1.setRating(1f);
            rating2.setRating(1f);
            rating3.setRating(1f);
            rating4.setRating(1f);
            rating5.setRating(1f);
            setBarBackground(rating1, R.drawable.ic_rate3);
            setBarBackground(rating2, R.drawable.ic_rate3);
            setBarBackground(rating3, R.drawable.ic_rate3);
            setBarBackground(rating4, R.drawable.ic_rateoff);
        } else if (rate == 4) {
            rating1.setRating(1f);
            rating2.setRating(1f);
            rating3.setRating(1f);
            rating4.setRating(1f);
            rating5.setRating(1f);
            setBarBackground(rating1, R.drawable.ic_rate4);
            setBarBackground(rating2, R.drawable.ic_rate4);
            setBarBackground(rating3, R.drawable.ic_rate4);
            setBarBackground(rating4, R.drawable.ic_rate4);
        } else {
            rating1.setRating(1f);
            rating2.setRating(1f);
            rating3.setRating(1f);
            rating4.setRating(1f);
            rating5.setRating(1f);
            // This is the only place lastStarRes changes, so the fifth star is lit only in this
            // branch.
            lastStarRes = R.drawable.ic_rate5;
            setBarBackground(rating1, R.drawable.ic_rate5);
            setBarBackground(rating2, R.drawable.ic_rate5);
            setBarBackground(rating3, R.drawable.ic_rate5);
            setBarBackground(rating4, R.drawable.ic_rate5);
        }
        // Applied after the branches, so the fifth star gets exactly one background per call.
        setBarBackground(rating5, lastStarRes);
    }

}
