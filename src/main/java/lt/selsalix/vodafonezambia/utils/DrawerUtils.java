/*
 * Builds the ordered list of drawer menu entries and creates the fragment for a chosen entry.
 * getActiveMenus walks Menu values in declaration order. It keeps entries that are active and
 * either open to everyone or shown because the account is a test account. It then drops
 * SPEED_CONTROL unless the SpeedControl says visible, and drops TRANSFER_CREDIT when the profile
 * phone number parses into the build's excluded id range. getFragmentByMenu creates the entry's
 * fragment class by reflection and tags it with the entry.
 */
package lt.selsalix.vodafonezambia.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.fragments.AppointmentBookFragment;
import lt.selsalix.vodafonezambia.fragments.FeedbackFragment;
import lt.selsalix.vodafonezambia.fragments.HelpFragment;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.fragments.InviteFriendsFragment;
import lt.selsalix.vodafonezambia.fragments.MenuTutorialMainFragment;
import lt.selsalix.vodafonezambia.fragments.OfferListFragment;
import lt.selsalix.vodafonezambia.fragments.PaymentHistoryFragment;
import lt.selsalix.vodafonezambia.fragments.PlansFragment;
import lt.selsalix.vodafonezambia.fragments.ProfileFragment;
import lt.selsalix.vodafonezambia.fragments.SettingsFragment;
import lt.selsalix.vodafonezambia.fragments.SpeedControlFragment;
import lt.selsalix.vodafonezambia.fragments.StoreFinderFragment;
import lt.selsalix.vodafonezambia.fragments.TopUpChooseFragment;
import lt.selsalix.vodafonezambia.fragments.TransferCreditFragment;
import lt.selsalix.vodafonezambia.fragments.UsageChooseFragment;
import lt.selsalix.vodafonezambia.fragments.UsageHistoryFragment;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.SpeedControl;

public class DrawerUtils {

	public static List<Menu> getActiveMenus(Context context, @Nullable SpeedControl speedControl){

        // The test-account flag is read through the application instance, not the passed context.
        boolean testEnabled = PrefsUtils.isTestAccount(VodafoneApp.getInstance());

        // Stays false when speedControl or its visible flag is null, so the entry is hidden by
        // default.
        boolean showSpeedControl = false;

        long phoneNumber;
        boolean showTransferCredit = true;
        // A phone number that does not parse, including null, throws NumberFormatException and
        // leaves transfer credit shown. Only a parsed value in the excluded id range, here only -1,
        // hides it.
        try {
            phoneNumber = Long.parseLong(Profile.getCurrent(context).getPhoneNumber());
            if (phoneNumber >= BuildConfig.MIN_EXCLUDED_ID && phoneNumber <= BuildConfig.MAX_EXCLUDED_ID){        // Do not show
                showTransferCredit = false;
            } else {
                showTransferCredit = true;
            }
        } catch (NumberFormatException e) {

        }

		// Logger.e takes an Object, so the boolean is logged through String.valueOf.
		Logger.e("DrawerUtils", showTransferCredit);

        if (speedControl != null && speedControl.getVisible()!=null){
            Logger.e("DrawerUtils","speedControl.getVisible(): "+speedControl.getVisible());
            // Unboxes the Boolean; the null check above keeps this from throwing.
            showSpeedControl = speedControl.getVisible();
        }

        Logger.e("DrawerUtils","showSpeedControl: "+showSpeedControl);

		List<Menu> activeMenus = new ArrayList<>();

        // i counts every enum value, including skipped ones, so it matches the ordinal.
        // showRowForHybrid currently accepts every position.
        int i = 0;

		for (Menu menu : Menu.values()) {
			// BOOK is active and test-only, so only test accounts see it. FEEDBACK and TUTORIAL
			// are inactive and never listed.
			if (menu.isActive() && (!menu.isOnlyForTest() || testEnabled)) {
                if (showRowForHybrid(context,i)) {
                    switch (menu) {
                        case SPEED_CONTROL:
                            if (showSpeedControl) {
                                activeMenus.add(menu);
                            }
                            break;
                        case TRANSFER_CREDIT:
							if (showTransferCredit) {
								activeMenus.add(menu);
							}
							break;
						default:
							activeMenus.add(menu);
                            break;
                    }
                }
            }
            i++;
		}
		return activeMenus;
	}

	private static boolean specialMenuCase(Menu currentMenu, Menu specialCaseMenu, Boolean shouldShow){
		// Gives shouldShow only when the two entries match, otherwise false. A null shouldShow on
		// a match throws when it is unboxed.
		return currentMenu == specialCaseMenu ? shouldShow : false;
	}

	private static boolean showRowForHybrid(Context context, int position){
		return true;
	}

	public static BaseFragment getFragmentByMenu(Menu menu) {

		BaseFragment result = null;
		try {
			// newInstance needs a public no-argument constructor, and the class must extend
			// BaseFragment or the cast throws. On either caught exception the method returns null,
			// so callers must handle null.
			result = (BaseFragment)menu.getFragment().newInstance();
			result.setMenu(menu);
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Declaration order is the drawer order.
	 */
	public enum Menu {

		HOME(R.string.menu_home, R.drawable.ic_menu_home, HomeFragment.class),
		PAYMENT_HISTORY(R.string.menu_payment_history, R.drawable.ic_menu_paymenthistory, PaymentHistoryFragment.class),
		/**
		 * The fragment is chosen once, when the enum class loads: GHANA gets UsageHistoryFragment
		 * and other flavors get UsageChooseFragment.
		 */
		USAGE_HISTORY(R.string.menu_usage_history, R.drawable.ic_menu_usagehistory,  Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA) ? UsageHistoryFragment.class : UsageChooseFragment.class),
        TOP_UP(R.string.menu_top_up, R.drawable.ic_menu_topup, TopUpChooseFragment.class),
        TRANSFER_CREDIT(R.string.menu_transfer_credit, R.drawable.ic_menu_transfercredit, TransferCreditFragment.class),
        PLANS(R.string.menu_plans, R.drawable.ic_menu_plans, PlansFragment.class), OFFERS(R.string.menu_offers, R.drawable.ic_menu_offers, OfferListFragment.class),
        STORE_FINDER(R.string.menu_store_finder, R.drawable.ic_menu_storefinder, StoreFinderFragment.class),
        MY_PROFILE(R.string.menu_my_profile, R.drawable.ic_menu_myprofile, ProfileFragment.class),
        INVITE_YOUR_FRIENDS(R.string.menu_invite_your_friends, R.drawable.ic_menu_inviteyourfriends, InviteFriendsFragment.class, true),
        SPEED_CONTROL(R.string.menu_speed_control, R.drawable.ic_menu_speedcontrol, SpeedControlFragment.class, true),
        SETTINGS(R.string.menu_settings, R.drawable.ic_menu_settings, SettingsFragment.class, true),
        FEEDBACK(R.string.menu_feedback, R.drawable.ic_menu_feedback, FeedbackFragment.class, false),
        HELP(R.string.menu_help, R.drawable.ic_menu_help, HelpFragment.class),
        TUTORIAL(R.string.menu_tutorial, R.drawable.ic_menu_tutorial, MenuTutorialMainFragment.class, false),
        BOOK(R.string.menu_book, R.drawable.ic_menu_storefinder, AppointmentBookFragment.class, true, true);

		private int titleId, iconId;
		private boolean active, onlyForTest;
		private Class fragment;

		/**
		 * The three-argument form is active and open to all. The four-argument form sets active,
		 * and the five-argument form also sets test-only.
		 */
		Menu(int titleId, int iconId, Class fragment) {
			this.titleId = titleId;
			this.iconId = iconId;
			this.fragment = fragment;
			this.active = true;
			onlyForTest = false;
		}

		Menu(int titleId, int iconId, Class fragment, boolean active) {
			this.titleId = titleId;
			this.iconId = iconId;
			this.fragment = fragment;
			this.active = active;
			onlyForTest = false;
		}

		Menu(int titleId, int iconId, Class fragment, boolean active, boolean onlyForTest) {
			this.titleId = titleId;
			this.iconId = iconId;
			this.fragment = fragment;
			this.active = active;
			this.onlyForTest = onlyForTest;
		}

		public int getTitleId() {
			return titleId;
		}

		public int getIconId() {
			return iconId;
		}

		public boolean isActive() {
			return active;
		}

		public boolean isOnlyForTest() {
			return onlyForTest;
		}

		public Class getFragment() {
			return fragment;
		}
	}

}
