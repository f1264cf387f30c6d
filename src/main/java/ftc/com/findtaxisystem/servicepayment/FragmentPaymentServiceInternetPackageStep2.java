/*
 * Shows the durations available for the package type chosen in step 1, as tabs over a ViewPager.
 * It reads the request from its arguments, then looks the package data up again from
 * InternetPackageApi storage using indexTypeInternetPackage. It makes one tab and one pager page
 * for each entry of that package's total list. Each page is a Step2Content fragment that gets a
 * copy of the request, with the time index set to the page position. Tab and pager listeners keep
 * the two in step in both directions.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicepayment.storage.InternetPackageApi;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageData;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageRequestStepPage;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageResponse;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageTotalItem;

public class FragmentPaymentServiceInternetPackageStep2 extends Fragment {
    private View view;
    private TabLayout tabsService;
    private ViewPager viewPager;
    /**
     * Request built by step 1. The pager adapter copies its fields into each page's own request.
     */
    private InternetPackageRequestStepPage internetPackageRequestStepPage;

    public FragmentPaymentServiceInternetPackageStep2() {
    }

    /**
     * Any exception in the lookup, such as no stored response or an index outside the list,
     * returns null instead.
     */
    private InternetPackageData getDateInternetPackage() {
        try {
            InternetPackageApi internetPackageApi = new InternetPackageApi(getActivity());
            InternetPackageResponse internetPackageResponse = internetPackageApi.getInternetPackageResponse();
            return internetPackageResponse.getInternetPackageData().get(internetPackageRequestStepPage.getIndexTypeInternetPackage());
        } catch (Exception e) {
            return null;
        }
    }

    private void initialComponentFragment() {
        tabsService = view.findViewById(R.id.tabs_service);
        viewPager = view.findViewById(R.id.viewPager);
        // setupTabViewPager uses the tab and pager fields, so they are found first.
        setupTabViewPager(getDateInternetPackage());
    }

    public static FragmentPaymentServiceInternetPackageStep2 newInstance(InternetPackageRequestStepPage internetPackageRequestStepPage) {
        Bundle args = new Bundle();
        FragmentPaymentServiceInternetPackageStep2 fragment = new FragmentPaymentServiceInternetPackageStep2();
        args.putParcelable(InternetPackageRequestStepPage.class.getName(), internetPackageRequestStepPage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds one custom tab per entry in the total list, then attaches a pager with the same number
     * of pages and links the two.
     */
    private void setupTabViewPager(InternetPackageData internetPackageData) {
        for (int i = 0; i < internetPackageData.getListTotal().size(); i++) {
            InternetPackageTotalItem internetPackageTotalItem = internetPackageData.getListTotal().get(i);
            // Each tab uses the service card layout with its icon hidden, showing the entry name
            // at text size 12.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.crd_recycle_service_internet, null);
            TextView txtService = linearLayout.findViewById(R.id.txtService);
            AppCompatImageView icService = linearLayout.findViewById(R.id.ic_service);
            icService.setVisibility(View.GONE);
            txtService.setText(internetPackageTotalItem.getName());
            txtService.setTextSize(12);
            final TabLayout.Tab tab = tabsService.newTab();
            tab.setCustomView(linearLayout);
            tabsService.addTab(tab);
            internetPackageRequestStepPage.setIndexTimeInternetPackage(i);
        }

        // Page count equals the tab count, so tab position N always matches page N.
        final InternetPackagePagerAdapter myPagerAdapter = new InternetPackagePagerAdapter(getChildFragmentManager(), internetPackageData.getListTotal().size());
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in line with swipes. Both counts come from the same list, so
                // the tab at this position exists.
                tabsService.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selecting and reselecting both move the pager to the tab's position, so selecting a tab, even one already
        // selected, shows its page.
        tabsService.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // Starts on the first entry, position 0.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the request saved by onSaveInstanceState when a state bundle exists.
        if (savedInstanceState != null) {
            internetPackageRequestStepPage = savedInstanceState.getParcelable(InternetPackageRequestStepPage.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the request across configuration changes; the view is rebuilt for each activity.
        setRetainInstance(true);
        if (getArguments() != null) {
            // Reads the request put in the arguments by newInstance, under the request class name
            // key.
            internetPackageRequestStepPage = getArguments().getParcelable(InternetPackageRequestStepPage.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A held view is returned as is, so tabs are not added twice while the view lives.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_payment_service_internet_package_step2, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the request under the same key that onActivityCreated reads.
        outState.putParcelable(InternetPackageRequestStepPage.class.getName(), internetPackageRequestStepPage);
    }

    /**
     * Builds pages on demand. Each getItem call creates a fresh request, so pages never share one
     * mutable object.
     */
    private class InternetPackagePagerAdapter extends FragmentStatePagerAdapter {
        private int itemCount;

        /**
         * The second argument is stored as the page count.
         */
        public InternetPackagePagerAdapter(@NonNull FragmentManager fm, int positionFragment) {
            super(fm);
            itemCount = positionFragment;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            InternetPackageRequestStepPage internetPackageRequestStepPage = new InternetPackageRequestStepPage();
            internetPackageRequestStepPage.setGID(FragmentPaymentServiceInternetPackageStep2.this.internetPackageRequestStepPage.getGID());
            internetPackageRequestStepPage.setSID(FragmentPaymentServiceInternetPackageStep2.this.internetPackageRequestStepPage.getSID());
            internetPackageRequestStepPage.setTitleTypeInternetPackage(FragmentPaymentServiceInternetPackageStep2.this.internetPackageRequestStepPage.getTitleTypeInternetPackage());
            internetPackageRequestStepPage.setMobile(FragmentPaymentServiceInternetPackageStep2.this.internetPackageRequestStepPage.getMobile());
            internetPackageRequestStepPage.setInternetPackageDataPackage(FragmentPaymentServiceInternetPackageStep2.this.internetPackageRequestStepPage.getInternetPackageDataPackage());
            internetPackageRequestStepPage.setIndexTypeInternetPackage(FragmentPaymentServiceInternetPackageStep2.this.internetPackageRequestStepPage.getIndexTypeInternetPackage());
            // Only the time index differs between pages. For example, page 2 gets time index 2,
            // which its content fragment uses to pick entry 2 of the total list.
            internetPackageRequestStepPage.setIndexTimeInternetPackage(position);
            return FragmentPaymentServiceInternetPackageStep2Content.newInstance(internetPackageRequestStepPage);
        }
    }
}
