/*
 * Shows a full-screen grid of picture previews for the user to pick from, above or beside an ad
 * banner whose layout, size and loading depend on the global AdProvider.AdProv setting. onCreate
 * first chooses a layout for the provider, sets up the banner and records its pixel height in the
 * static adparams_height, then fills the grid through ImageAdapter. Tapping a cell sets
 * Open.runGame to MAIN, stores the tapped position in Main.ActiveInd, calls
 * Main.puzzleView.SetPicture and closes the activity. onDestroy releases the shared static MoPub
 * view for the providers that created it.
 */
package bradezo.coloring.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.AdNotificationListener;
import com.sec.android.ad.info.AdSize;

import bradezo.coloring.pages.Open.CHOOSED_GAME;
import bradezo.library.AdProvider;
import bradezo.library.AdProvider.AD_PROVIDER;
import bradezo.library.GetScreenResolution;

public class choose_book extends Activity{
	/**
	 * Raw resource ids of the preview images, in grid order. getView indexes this array directly
	 * by grid position, and that same position is what a tap stores in Main.ActiveInd, so
	 * inserting or removing an entry shifts every later cell.
	 */
	private static Integer[] Imgid_pr = {R.raw.dog12_pr,R.raw.dog13_pr,
			R.raw.dog1_pr,R.raw.dog2_pr,R.raw.dog3_pr,R.raw.dog4_pr,R.raw.dog5_pr,R.raw.dog6_pr,
			R.raw.dog7_pr,R.raw.dog8_pr,R.raw.dog9_pr,R.raw.dog10_pr,R.raw.dog11_pr,
			R.raw.other15_pr,R.raw.other10_pr,R.raw.other11_pr,R.raw.other12_pr,R.raw.other13_pr,R.raw.other14_pr,R.raw.other16_pr,R.raw.other17_pr,
			R.raw.other18_pr,R.raw.other19_pr,R.raw.other20_pr,R.raw.other21_pr,R.raw.other22_pr,R.raw.other23_pr,R.raw.other24_pr,R.raw.other9_pr,R.raw.other4_pr,
			R.raw.other5_pr,R.raw.other6_pr,R.raw.other7_pr,R.raw.other8_pr,R.raw.other1_pr,R.raw.other2_pr,R.raw.other3_pr,R.raw.t1_pr,R.raw.t2_pr,R.raw.t3_pr,R.raw.t4_pr,R.raw.t5_pr,R.raw.t6_pr,
			R.raw.t7_pr,R.raw.t8_pr,R.raw.t9_pr,
			R.raw.thanksgiving1_pr,R.raw.thanksgiving2_pr,R.raw.thanksgiving3_pr,R.raw.thanksgiving4_pr,
			R.raw.thanksgiving5_pr,R.raw.thanksgiving6_pr,R.raw.thanksgiving7_pr,
			R.raw.thanksgiving8_pr,R.raw.thanksgiving9_pr,R.raw.thanksgiving10_pr,
			R.raw.thanksgiving11_pr,R.raw.thanksgiving12_pr,R.raw.thanksgiving13_pr,
			R.raw.pr_halloween13,R.raw.pr_halloween14,R.raw.pr_halloween15,R.raw.pr_halloween16,R.raw.pr_halloween17,R.raw.pr_halloween18,
			R.raw.pr_halloween19,R.raw.pr_halloween20,R.raw.pr_halloween21,R.raw.pr_halloween22,R.raw.pr_halloween23,R.raw.pr_halloween24,
			R.raw.pr_halloween25,R.raw.pr_halloween26,R.raw.pr_halloween27,
			R.raw.halloween1_pr,R.raw.halloween2_pr,R.raw.halloween3_pr,R.raw.halloween4_pr,R.raw.halloween5_pr,R.raw.halloween6_pr,
			R.raw.halloween7_pr,R.raw.halloween8_pr,R.raw.halloween11_pr,R.raw.halloween12_pr,
			R.raw.animals22_pr,R.raw.animals23_pr,R.raw.animals24_pr,R.raw.animals25_pr,R.raw.animals21_pr,R.raw.animals18_pr,
			R.raw.animals19_pr,R.raw.animals20_pr,R.raw.animals1_pr,R.raw.animals2_pr,R.raw.animals3_pr,R.raw.animals4_pr,R.raw.animals5_pr,R.raw.animals6_pr,
			R.raw.animals7_pr,R.raw.animals8_pr,R.raw.animals9_pr,R.raw.animals10_pr,R.raw.animals11_pr,R.raw.animals12_pr,R.raw.animals13_pr,R.raw.animals14_pr,
			R.raw.animals15_pr,R.raw.animals16_pr,R.raw.animals17_pr,
			R.raw.easter1_pr,R.raw.easter2_pr,R.raw.easter3_pr,R.raw.easter4_pr,R.raw.easter5_pr,R.raw.easter6_pr,R.raw.easter7_pr,
			R.raw.easter8_pr,R.raw.easter9_pr,R.raw.easter10_pr,R.raw.easter11_pr,R.raw.easter12_pr,R.raw.easter13_pr,R.raw.easter14_pr,
			R.raw.easter15_pr,R.raw.easter16_pr,R.raw.easter17_pr,R.raw.easter18_pr,R.raw.easter19_pr,R.raw.easter20_pr,R.raw.easter21_pr,
			R.raw.easter22_pr,R.raw.easter23_pr,R.raw.easter24_pr,R.raw.patrick1_pr,
			R.raw.val1_pr,R.raw.val2_pr,R.raw.val3_pr,R.raw.val5_pr,R.raw.val6_pr,R.raw.val7_pr,R.raw.val8_pr,R.raw.val9_pr,
			R.raw.val10_pr,R.raw.val11_pr,R.raw.val12_pr,R.raw.val13_pr,R.raw.val15_pr,R.raw.val16_pr,R.raw.val17_pr,
			R.raw.val18_pr,R.raw.val19_pr,R.raw.val21_pr,R.raw.val22_pr,R.raw.val23_pr,R.raw.val25_pr,R.raw.val26_pr,R.raw.val27_pr,
			R.raw.bird1_pr,R.raw.bird2_pr,R.raw.bird3_pr,R.raw.bird4_pr,R.raw.bird5_pr,R.raw.bird6_pr,R.raw.bird7_pr,R.raw.bird8_pr,
			R.raw.bird9_pr,R.raw.bird10_pr,R.raw.bird11_pr,R.raw.bird12_pr,
			R.raw.car19_pr,R.raw.car20_pr,R.raw.car1_pr,R.raw.car2_pr,R.raw.car3_pr,R.raw.car4_pr,R.raw.car5_pr,
			R.raw.car6_pr,R.raw.car7_pr,R.raw.car8_pr,R.raw.car9_pr,R.raw.car10_pr,R.raw.car12_pr,R.raw.car13_pr,R.raw.car14_pr,
			R.raw.car15_pr,R.raw.car16_pr,R.raw.car17_pr,R.raw.car18_pr,
			R.raw.castle1_pr,R.raw.castle2_pr,R.raw.castle3_pr,R.raw.castle4_pr,R.raw.castle5_pr,R.raw.castle6_pr,R.raw.castle7_pr,R.raw.castle8_pr,
			R.raw.castle9_pr,
			R.raw.cat1_pr,R.raw.cat2_pr,R.raw.cat3_pr,R.raw.cat4_pr,R.raw.cat5_pr,R.raw.cat6_pr,R.raw.cat7_pr,
			R.raw.cat8_pr,R.raw.cat9_pr,R.raw.cat10_pr,R.raw.cat11_pr,
			R.raw.dino12_pr,R.raw.dino1_pr,R.raw.dino2_pr,R.raw.dino3_pr,R.raw.dino4_pr,R.raw.dino5_pr,
			R.raw.dino6_pr,R.raw.dino7_pr,R.raw.dino8_pr,R.raw.dino9_pr,R.raw.dino10_pr,R.raw.dino11_pr,
			R.raw.fish1_pr,R.raw.fish2_pr,R.raw.fish3_pr,R.raw.fish4_pr,R.raw.fish5_pr,R.raw.fish6_pr,R.raw.fish7_pr,
			R.raw.fish8_pr,R.raw.fish9_pr,R.raw.fish10_pr,
			R.raw.flower1_pr,R.raw.flower2_pr,R.raw.flower3_pr,R.raw.flower4_pr,R.raw.flower5_pr,R.raw.flower6_pr,
			R.raw.flower7_pr,R.raw.flower8_pr,R.raw.flower9_pr,R.raw.flower10_pr,R.raw.flower11_pr,
			R.raw.fly1_pr,R.raw.fly2_pr,
			R.raw.fruit1_pr,R.raw.fruit2_pr,R.raw.fruit3_pr,
			R.raw.fruit4_pr,R.raw.fruit5_pr,R.raw.fruit6_pr,R.raw.fruit7_pr,
			R.raw.fruit8_pr,R.raw.fruit9_pr,R.raw.fruit10_pr,
			R.raw.princess1_pr,R.raw.princess2_pr,R.raw.princess3_pr,R.raw.princess4_pr,R.raw.princess5_pr,
			R.raw.princess18_pr,R.raw.princess19_pr,R.raw.princess20_pr,
			R.raw.princess21_pr,R.raw.princess22_pr,R.raw.princess23_pr,
			R.raw.princess24_pr,R.raw.princess25_pr,R.raw.princess26_pr,
			R.raw.princess27_pr,
			R.raw.rabbit1_pr,R.raw.rabbit2_pr,R.raw.rabbit3_pr,R.raw.rabbit4_pr,R.raw.rabbit5_pr,
			R.raw.rabbit6_pr,R.raw.rabbit7_pr,R.raw.rabbit8_pr,R.raw.rabbit9_pr,
			R.raw.ship1_pr,R.raw.ship2_pr,R.raw.ship3_pr,R.raw.ship4_pr
			};
	
    /**
     * Static, so the view outlives this activity instance until onDestroy calls destroy on it.
     */
    public static MoPubView mopub_adview;
    static AdHubView adhub_adview;
    public AdView admob_adview;
    /**
     * Holds the layout params of the last view resized for a big banner. It is the view's own
     * params object, so setting its height resizes that view directly.
     */
    static ViewGroup.LayoutParams adparams;
    int pixels_len;
    /**
     * Banner height in pixels for the active provider, recomputed on every onCreate. Because it is
     * public static, it holds whatever the most recent instance computed.
     */
    public static int adparams_height;
    	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Full screen, no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come after requestWindowFeature and before setContentView, because Android rejects
		// window features requested once content is set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Each case picks a layout, finds the banner view in it and converts 50 dp or 90 dp into
		// pixels. For example, 50 dp at density 2.0 gives 100 px, and the int cast truncates any
		// fraction.
		try
		{
			switch (AdProvider.AdProv)
			{
			case ADHUB_SMALL:
				setContentView(R.layout.choose_book_adhub);
				adhub_adview = (AdHubView) findViewById(R.id.AdLayout);
				adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				// init runs before startAd, and the listener is attached only after the ad has
				// been started.
				adhub_adview.init(this, Open.AdHubId, AdSize.BANNER);
				adhub_adview.startAd();
				// Both callbacks are empty, so receiving an ad or failing to get one changes
				// nothing on this screen.
				adhub_adview.setListener(new AdNotificationListener()
				{
					@Override
					public void onAdReceived(AdHubView adHubView) {
					
					}
					@Override
					public void onAdFailed(AdHubView adHubView, Exception e) {

					}
				});
				break;
			// This case inflates the admob layout and records a 90 dp height but issues no load
			// call here.
			case ADMOB_BIG:
				setContentView(R.layout.choose_book_admob);
				admob_adview = (AdView)findViewById(R.id.adView);
				adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
				break;
			// MOPUB_SMALL and LB_SMALL fall through to the same code, using the small MoPub unit
			// id at 50 dp.
			case MOPUB_SMALL:
			case LB_SMALL:
				setContentView(R.layout.choose_book_mopub);
				mopub_adview = (MoPubView) findViewById(R.id.adview);
				adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				mopub_adview.setAdUnitId(Open.MoPubSmallId);
				mopub_adview.loadAd();
                break;
			case MOPUB_BIG:	
			case LB_BIG:
				setContentView(R.layout.choose_book_mopub);
				mopub_adview = (MoPubView) findViewById(R.id.adview);
				adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
				// Change params
				adparams= mopub_adview.getLayoutParams();
				adparams.height=adparams_height;
				mopub_adview.setAdUnitId(Open.MoPubBigId);
				mopub_adview.loadAd();
                break;
			case ADHUB_BIG:
				setContentView(R.layout.choose_book_adhub);
				adhub_adview = (AdHubView) findViewById(R.id.AdLayout);
				adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
				// Unlike the MoPub case, the 90 dp height is applied to the surrounding ad_layout
				// container, not to the AdHubView itself.
				LinearLayout l = (LinearLayout) findViewById(R.id.ad_layout);
				adparams= l.getLayoutParams();
				adparams.height=adparams_height;
				adhub_adview.init(this, Open.AdHubId, AdSize.TABLET_728x90);
				adhub_adview.startAd();
				adhub_adview.setListener(new AdNotificationListener()
				{
					@Override
					public void onAdReceived(AdHubView adHubView) {
					
					}
					@Override
					public void onAdFailed(AdHubView adHubView, Exception e) {

					}
				});
				break;
			// Any provider not listed, including an unexpected value, gets the same 50 dp layout
			// used as the exception fallback.
			default:
				setContentView(R.layout.choose_book_mobclix);
				admob_adview = (AdView)findViewById(R.id.adView);
				adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				break;
			}
		}
		catch (Exception e)
		{
			// Any failure while setting up the chosen provider falls back to the plain 50 dp admob
			// layout. If that also throws, the activity finishes without building the grid.
			try 
			{
				setContentView(R.layout.choose_book_mobclix);
				admob_adview = (AdView)findViewById(R.id.adView);
				adparams_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
			} 
			catch (Exception e1) 
			{
				finish();
				return;
			}
		}
		
		// Preview grid
		GridView gridView = (GridView) findViewById(R.id.gridview);
        // The grid is set up the same way whichever ad layout was inflated, so every layout above
        // must contain a GridView with id gridview.
        gridView.setAdapter(new ImageAdapter(this));
        gridView.setOnItemClickListener(new OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) 
            {
            	// Choose picture
            	try {
	            	// These steps run in order, so runGame and ActiveInd are already set when
	            	// SetPicture is called. If any of them throws NullPointerException, for
	            	// example because Main.puzzleView is null, the choice is dropped silently and
	            	// the window still closes.
	            	Open.runGame = CHOOSED_GAME.MAIN;
	            	Main.ActiveInd = position;
	            	Main.puzzleView.SetPicture();
            	}
            	catch (NullPointerException nExept)
            	{}

            	// Close window
        		finish();
            }
        });
	}

	/** An adapter to show pictures in rows */
	public class ImageAdapter extends BaseAdapter 
	{ 
		/**
		 * Used only to construct new ImageViews for cells that have no view to recycle.
		 */
		private Context context;

	    public ImageAdapter(Context c) 
	    {
	        context = c;
	    }

	    public int getCount() 
	    {
	         // The cell count comes from Main.Imgid, while getView reads Imgid_pr. Imgid_pr must
	         // therefore have at least Main.Imgid.length entries, or scrolling to the end throws
	         // ArrayIndexOutOfBoundsException.
	         return Main.Imgid.length; 
	    }

	    public Object getItem(int position) 
	    {
	        // Returns the boxed position rather than a picture, and getItemId returns the same
	        // number.
	        return position;
	    }

	    public long getItemId(int position) 
	    {    
	        return position;
	    }

	    /**
	     * Builds a square cell a quarter of the screen width. For example, a screen 1080 px wide
	     * gives 270 × 270 cells, and integer division drops any remainder, so 1081 px also gives
	     * 270.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
		    // Calculate width
		    int ViewWidth = GetScreenResolution.GetDispMetrics(getWindowManager()).widthPixels;		
		    ViewWidth/=4;
		    
	        ImageView imageView; 
	        // Size, scale type and padding are set only on new views. A recycled view keeps the
	        // size it was given when created, even if the screen width has since changed.
	        if (convertView == null) 
	        {  
	            imageView = new ImageView(context);
	            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewWidth, ViewWidth));
	            // FIT_XY stretches each preview to fill the square, so previews that are not
	            // square are distorted rather than cropped.
	            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	            imageView.setPadding(2, 2, 2, 2);
	        } 
	        else 
	        {
	            imageView = (ImageView) convertView;
	        }
	        // Runs for both new and recycled views, so a reused cell always shows the picture for
	        // its current position.
	        imageView.setImageResource(Imgid_pr[position]);
	        
	        return imageView;
	    }
	}

	/**
	 * The provider check repeats the four cases in onCreate that assign mopub_adview, so ADHUB,
	 * ADMOB and the default case never destroy it.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		
		// mopub_adview is static, so it is destroyed here for the MoPub and LB providers. The null
		// check covers a layout that never assigned it.
		if (AdProvider.AdProv == AD_PROVIDER.MOPUB_BIG || AdProvider.AdProv == AD_PROVIDER.MOPUB_SMALL
				|| AdProvider.AdProv == AD_PROVIDER.LB_BIG || AdProvider.AdProv == AD_PROVIDER.LB_SMALL)
			if (mopub_adview != null) mopub_adview.destroy();
	}
}
