/*
 * Runs a GPS-driven speed and power meter screen on Android, built on the B4A runtime: the
 * Activity lifecycle methods at the top forward events, by name, to the static underscore subs
 * below (for example "activity_create" reaches _activity_create). onCreate creates the
 * process-wide BA and polls until the layout has a size, then afterFirstLayout builds the activity
 * BA, raises "globals" so _globals creates fresh view wrappers, and raises activity_create and
 * activity_resume. While tracking, each GPS fix flows _gps_locationchanged → _misura_gps, which
 * builds a _gpscol point with power, slope and acceleration, appends it to _gpspoints and calls
 * _updatemeasurement to draw the bar, line chart and labels. All subs share state through static
 * fields, through mostCurrent (the foreground instance that owns the views) and through settings
 * fields of the starter module.
 */
package b4a.mycar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.GpsSatellite;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.GpsSatelliteWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class meter extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground: set in onCreate and onResume, cleared in onPause. Every
	 * static sub reaches views and activityBA through it, so those subs need an instance between
	 * resume and pause.
	 */
	public static meter mostCurrent;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to a paused instance that was not finishing; a later onCreate finishes it so
     * only one instance stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * False from onCreate until WaitForLayout sees a non-zero width; once true, pending
     * WaitForLayout runs return at once, so afterFirstLayout runs a single time per creation.
     */
    static boolean afterFirstLayout;
    /**
     * True only until the first activity_create of the process has run; it is passed on as the
     * FirstTime flag, so process-level objects such as the GPS are initialized once.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Process-wide runtime created by the first onCreate only; later instances reuse it, so event
     * handlers and process globals outlive any single activity instance.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answer to whether an activity_keypress sub exists; null means not asked yet, and the
     * first key press fills it so later presses skip the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Created lazily because items arrive through AddMenuItem calls during activity_create;
		// onCreateOptionsMenu later reads this list, and a null list means no menu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is null only on the first creation in this process; every later creation takes
		// the else branch and finishes any older live instance instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "b4a.mycar", "b4a.mycar.meter");
            processBA.loadHtSubs(this.getClass());
            // The display density feeds the layout scale used for dip conversions such as
            // DipToCurrent in the subs below.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this check keeps an instance that is recreated in place from finishing
			// itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (meter).");
				p.finish();
			}
		}
        // Events stay marked as paused until afterFirstLayout or a ResumeMessage clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the link to any earlier instance's BA; afterFirstLayout sets a new one for this
        // instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted here, 5 ms later, only when the starter helper returns
        // true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
    /**
     * Polls every 5 ms until the root layout has a width, then pins the layout params to the
     * measured size and runs afterFirstLayout on the current instance.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            // mostCurrent is null while paused; the poll then stops, and a later creation posts a
            // new one.
            if (mostCurrent == null)
                return;
            
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
            }
            else {
                // Copying the measured height and width into the params keeps the layout at that
                // size, so views placed by percentage in activity_create see stable dimensions.
                mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                afterFirstLayout = true;
                mostCurrent.afterFirstLayout();
            }
        }
    }
    private void afterFirstLayout() {
        // Another instance may have become current while the poll waited; only the current one
        // builds its BA and raises events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "b4a.mycar", "b4a.mycar.meter");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so views created for this instance start numbering at zero
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about creation first, and the activity wrapper is
        // reinitialized against the shell's BA.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "b4a.mycar.meter", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals first, then "globals" creates the view wrappers, then
        // activity_create loads the layout into those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (meter) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start or finish activities; if another instance became current
		// meanwhile, this one raises no resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (meter) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so menu items added during activity_create
        // appear; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists to handle it.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true builds the menu itself and the list below is skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false tells Android to show no menu when activity_create added no items.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			// The item goes in the action bar if there is room.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lower-cased, so an item added as "mnuChart" raises
            // "mnuchart_click" and reaches _mnuchart_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home (up) button raises activity_actionbarhomeclick and is consumed; other items go to
    // the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook may change the menu before it is shown; the menu is always shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Turns a tap on one menu item into the "<eventname>_click" event, with the item title as
	 * sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return meter.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that consumes the key ends handling before any sub is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On JELLY_BEAN_MR2 and later, Back is consumed at once and activity_keypress runs
            // later from the handler; runDirectly then finishes the activity when the sub returns
            // false.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
				// Other keys, and Back on older versions, run the sub synchronously; if it does
				// not consume the key, default handling runs.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Runs activity_keypress and applies its answer; as a Runnable it carries the key code in kc
     * for the delayed Back path.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		    // A null result (no value) or true means consumed. False on Back finishes the
		    // activity: _activity_keypress returns False for Back when not tracking, so the screen
		    // closes, while tracking it returns True and stays.
		    if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
        
    }
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as key down: null or true consumes the key, false falls back to default
			// handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the one that
		// first started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the first layout never finished; no pause event is raised then.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause runs.
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (meter) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // UserClosed is true when the activity is finishing, for example after Back.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Static subs must not reach this instance's views once paused.
        mostCurrent = null;
        // Only an instance that is not finishing is kept, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
		processBA.runHook("ondestroy", this, null);
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activityBA is null until the first layout is done; afterFirstLayout then raises resume
        // itself, so posting here would raise it twice.
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume after onResume returns; it holds its activity weakly and does nothing
     * when another instance has become current or none is.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
    	@Override
    	public void run() {
            meter current = mostCurrent;
    		if (current == null || current != activity.get())
    			return;
    		processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (meter) Resume **");
            if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
    	}
    }
    	@Override
		public void onRequestPermissionsResult(int requestCode,
				String[] permissions, int[] grantResults) {
			// One event per permission; grantResults is read at the same index, so both arrays
			// must have the same length.
			for (int i = 0;i < permissions.length;i++) {
				// One event is raised per permission.
				Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
				processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
			}
				
		}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		  // The runtime gets the result first, then any registered hook sees the codes.
		  processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	 }
	private static void initializeGlobals() {
		 // Raising "globals" runs _globals, which creates fresh view wrappers on mostCurrent.
		 processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Looks up the main class of this package by reflection and runs its
			// initializeProcessGlobals; any failure is rethrown unchecked and aborts creation.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static Phone.PhoneWakeState _phonewakestate = null;
public static Phone _phone = null;
public static GPS _gps = null;
/**
 * Recorded _gpscol points in arrival order; point number k sits at index k-1, which _misura_gps
 * and _showtrackpoint rely on.
 */
public static List _gpspoints = null;
public static Phone.PhoneOrientation _phoneorientation = null;
/**
 * Device angle in degrees from _slope_orientationchanged; it only means something after
 * _orientationknown becomes true.
 */
public static double _orientationangle = 0;
public static boolean _orientationknown = false;
public static Timer _gpstimer = null;
/**
 * Running statistics for the displayed value _d: max and min seen, and the mean over _samplecount
 * samples; a min of zero counts as not set.
 */
public static double _maxvalue = 0;
public static double _minvalue = 0;
public static double _avgvalue = 0;
public static String _screenshotname = "";
/**
 * _pointcount numbers line chart points; _samplecount counts measurements and feeds the running
 * mean.
 */
public static long _pointcount = 0L;
public static long _samplecount = 0L;
/**
 * Set by each location update while tracking and cleared on every timer tick, so _updategpswait
 * can tell whether a fix arrived in the last interval.
 */
public static boolean _locationupdated = false;
/**
 * Top of the current scale and its tick step, set by _setscale; _scalemax is the divisor for every
 * percentage in the bar drawing.
 */
public static int _scalemax = 0;
public static int _scaleinterval = 0;
public static String _charttitle = "";
/**
 * Whether tracking is on; _updateplaybutton starts or stops tracking from it.
 */
public static boolean _gbln_play = false;
/**
 * True when the next point is the first after a start or reset, so it gets no speed difference
 * from an older point.
 */
public static boolean _bln_startflag = false;
/**
 * Whether panel2 is enlarged; _mdbl_height keeps its normal height so it can be restored.
 */
public static boolean _gbln_plus = false;
public static double _mdbl_height = 0;
public static boolean _gpsenabled = false;
public static int _fixedsatellites = 0;
/**
 * _hasfix is true when at least one satellite is used in the fix; _misura_gps measures only then.
 */
public static boolean _hasfix = false;
public static long _slopeindex = 0L;
public static long _accindex = 0L;
/**
 * Ring buffers of 11 slots; the smoothing subs use slots 1..averageSamples with the matching index
 * field, and slot 0 stays unused.
 */
public static double[] _slopebuffer = null;
public static double[] _accbuffer = null;
public static long _pitchindex = 0L;
public static double[] _pitchbuffer = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel2 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectblue = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectgreen = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectred = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmin = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblavg = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmax = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltni = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltrack = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelline = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelbars = null;
public b4a.mycar.charts._graph _graph = null;
public b4a.mycar.charts._linedata _linedata = null;
public b4a.mycar.charts._bardata _bardata = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmint = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblavgt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmaxt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldb = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnplay = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnplus = null;
public anywheresoftware.b4a.gps.LocationWrapper _currentlocation = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpowerv = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblspeedv = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblaccv = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblslopev = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpoweru = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblspeedu = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltest = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndec = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btninc = null;
public b4a.mycar.main _main = null;
public b4a.mycar.charts _charts = null;
public b4a.mycar.starter _starter = null;
/**
 * Builds the screen: loads the "Level" layout into the view wrappers, binds the canvas to panel1,
 * keeps the screen awake, centres panel2 and adds the menu items. The line chart is built only in
 * METER mode, and GPS objects are initialized only on the first creation because they are process
 * statics.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
BitmapDrawable _imag = null;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("MyCar Power Meter"));
mostCurrent._activity.LoadLayout("Level",mostCurrent.activityBA);
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (255),(int) (255)));
mostCurrent._canvas.Initialize((android.view.View)(mostCurrent._panel1.getObject()));
_phonewakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
// Centres panel2 horizontally: with an activity 1080 wide and a panel 900 wide, left becomes
// (1080-900)/2 = 90.
mostCurrent._panel2.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._panel2.getWidth())/(double)2));
mostCurrent._panel2.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_imag = new BitmapDrawable();
// The Threshold item exists only in AVG or DYN mode; Chart and Scale ask to sit in the action bar
// when there is room.
if ((mostCurrent._starter._gstr_mode .equals("AVG") || mostCurrent._starter._gstr_mode .equals("DYN"))) { 
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_lock_silent_mode_off))));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Threshold"),"mnuLevel",(android.graphics.Bitmap)(_imag.getBitmap()));
 };
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_menu_view))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Chart"),"mnuChart",(android.graphics.Bitmap)(_imag.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_menu_search))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Scale"),"mnuScale",(android.graphics.Bitmap)(_imag.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_menu_mylocation))));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Calibrate"),"mnuCalibrate",(android.graphics.Bitmap)(_imag.getBitmap()));
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_menu_share))));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Share Panel"),"mnuShare",(android.graphics.Bitmap)(_imag.getBitmap()));
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_media_next))));
mostCurrent._btninc.SetBackgroundImageNew((android.graphics.Bitmap)(_imag.getBitmap()));
mostCurrent._btninc.setVisible(anywheresoftware.b4a.keywords.Common.True);
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_media_previous))));
mostCurrent._btndec.SetBackgroundImageNew((android.graphics.Bitmap)(_imag.getBitmap()));
mostCurrent._btndec.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btninc.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btndec.setVisible(anywheresoftware.b4a.keywords.Common.True);
// An empty threshold setting becomes "0" so later numeric parsing of it succeeds.
if ((mostCurrent._starter._gstr_level ).equals("")) { 
mostCurrent._starter._gstr_level  = BA.NumberToString(0);};
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_mode ,"METER")) {
case 0: {
_initlinechart();
 break; }
}
;
if (_firsttime) { 
_gps.Initialize("GPS");
_gpspoints.Initialize();
 };
return "";
}
/**
 * While tracking, Back only shows a toast and returns True, so the activity stays. Otherwise Back
 * stops the GPS, clears the tracking flag and returns False, which makes HandleKeyDelayed finish
 * the activity. Other keys return false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (mostCurrent._starter._gbln_track ==anywheresoftware.b4a.keywords.Common.True) { 
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Press PAUSE to stop current function"),anywheresoftware.b4a.keywords.Common.False);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_gps.Stop();
mostCurrent._starter._gbln_track =anywheresoftware.b4a.keywords.Common.False;
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Stops tracking, lets the screen sleep and stops the GPS, the timer and the orientation sensor.
 * _stoptracking restarts the GPS, and the Stop that follows turns it off for the pause.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_stoptracking();
_phonewakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.False);
_gps.Stop();
_gpstimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_phoneorientation.StopListening(processBA);
return "";
}
/**
 * Fills empty settings with defaults (Speed chart, m/s, kW) and picks the displayed unit from the
 * chart type. _setscale must run before _resetbars and _resetmeasurements because both divide by
 * _scalemax. The timer then ticks every 2000 ms, and _updateplaybutton restarts tracking when play
 * was on.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("MyCar Power Meter"));
_phonewakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblavgt.setText(BA.ObjectToCharSequence("avg"));
mostCurrent._lblmint.setText(BA.ObjectToCharSequence("min"));
mostCurrent._lblmaxt.setText(BA.ObjectToCharSequence("max"));
if (_gps.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_gpsenabled = anywheresoftware.b4a.keywords.Common.False;
 }else {
_gpsenabled = anywheresoftware.b4a.keywords.Common.True;
 };
if ((mostCurrent._starter._gstr_chart ).equals("")) { 
mostCurrent._starter._gstr_chart  = "Speed";};
if ((mostCurrent._starter._gstr_speedunit ).equals("")) { 
mostCurrent._starter._gstr_speedunit  = "m/s";};
if ((mostCurrent._starter._gstr_powerunit ).equals("")) { 
mostCurrent._starter._gstr_powerunit  = "kW";};
if ((mostCurrent._starter._gstr_chart ).equals("Speed")) { 
mostCurrent._starter._gstr_unit  = mostCurrent._starter._gstr_speedunit ;};
if ((mostCurrent._starter._gstr_chart ).equals("Power")) { 
mostCurrent._starter._gstr_unit  = mostCurrent._starter._gstr_powerunit ;};
mostCurrent._lblspeedu.setText(BA.ObjectToCharSequence(mostCurrent._starter._gstr_speedunit ));
mostCurrent._lblpoweru.setText(BA.ObjectToCharSequence(mostCurrent._starter._gstr_powerunit ));
// Orientation events arrive as SLOPE_OrientationChanged and keep _orientationangle current.
_phoneorientation.StartListening(processBA,"SLOPE");
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
mostCurrent._lbldb.setText(BA.ObjectToCharSequence(mostCurrent._starter._gstr_unit ));
_resetbars();
_resetmeasurements();
_gpstimer.Initialize(processBA,"GPSTimer",(long) (2000));
_gpstimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_updateplusbutton();
_updateplaybutton();
return "";
}
/**
 * Inserts one bar value labelled n and redraws the whole bar chart; _addbarsample appends instead
 * of inserting.
 */
public static String  _addbarvalue(long _n,double _value) throws Exception{
mostCurrent._charts._insertbarpoint(mostCurrent.activityBA,mostCurrent._bardata,BA.NumberToString(_n),new float[]{(float) (_value)});
mostCurrent._charts._drawbarschart(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._bardata,anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
public static String  _addbarsample(long _n,double _value) throws Exception{
mostCurrent._charts._addbarpoint(mostCurrent.activityBA,mostCurrent._bardata,BA.NumberToString(_n),new float[]{(float) (_value)});
mostCurrent._charts._drawbarschart(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._bardata,anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Turns one point into the displayed value _d (speed or power times the unit factor), draws a
 * three-colour bar on panel1 and, in METER mode, adds a chart point and updates the labels and
 * statistics. The bar has blue up to 30% of _scalemax, green to 70%, red beyond.
 */
public static String  _updatemeasurement(String _user,anywheresoftware.b4a.gps.LocationWrapper _loca,double _epower,double _eslope,double _eacc,double _avslope) throws Exception{
int _totalarea = 0;
double _speed = 0;
double _d = 0;
double _n3 = 0;
double _n = 0;
double _n2 = 0;
_samplecount = (long) (_samplecount+1);
_speed = _loca.getSpeed();
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_chart ,"Speed","Power")) {
case 0: {
_d = _unitfactor(mostCurrent._starter._gstr_unit )*_speed;
 break; }
case 1: {
_d = _unitfactor(mostCurrent._starter._gstr_unit )*_epower;
 break; }
default: {
_d = 0;
 break; }
}
;
// thresholds of the blue (30%) and green (70%) bar sections
_n = (_scalemax*30)/(double)100;
// Trace with _scalemax 100 and _d 85: above 30 gives green 55 and blue 30; above 70 gives red 15
// and green 70-30 = 40, so the bar is blue 0-30, green 30-70, red 70-85. With _d 50 green is 20
// and no red is drawn; with _d 20 only blue 20 is drawn.
_n2 = (_scalemax*70)/(double)100;
if (_d>_n) { 
_n3 = (_d/(double)_scalemax)*100-30;
_n = 30;
 }else {
_n = (_d/(double)_scalemax)*100;
_n3 = 0;
 };
if (_d>_n2) { 
_n2 = (_d/(double)_scalemax)*100-70;
_n3 = 70-_n;
 }else {
_n2 = 0;
 };
// A 10 px margin on each side: with panel2 520 wide the usable width is 500, so _d 85 draws blue
// 10-160, green 160-360 and red 360-435.
_totalarea = (int) (mostCurrent._panel2.getWidth()-20);
mostCurrent._rectblue.Initialize((int) (10),(int) (0),(int) (10+_totalarea*_n/100.0),(int) (25));
// The background colour is painted first so the previous bar is erased before the new rectangles.
mostCurrent._canvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (176),(int) (196),(int) (230)));
mostCurrent._canvas.DrawRect(mostCurrent._rectblue.getObject(),anywheresoftware.b4a.keywords.Common.Colors.Blue,anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
if (_n==30) { 
mostCurrent._rectgreen.Initialize((int) (10+_totalarea*_n/100.0),(int) (0),(int) (10+_totalarea*(_n+_n3)/100.0),(int) (25));
mostCurrent._canvas.DrawRect(mostCurrent._rectgreen.getObject(),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (100),(int) (0)),anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
 };
// This equality holds only when the value passed 70%, because the green branch then sets _n3 to
// exactly 70-_n.
if (_n3==70-_n) { 
mostCurrent._rectred.Initialize((int) (10+_totalarea*(_n+_n3)/100.0),(int) (0),(int) ((_n2+(_n3+_n))*_totalarea/100.0+10),(int) (25));
mostCurrent._canvas.DrawRect(mostCurrent._rectred.getObject(),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
 };
// The canvas draws into panel1's background; Invalidate makes the new bar appear.
mostCurrent._panel1.Invalidate();
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_mode ,"METER")) {
case 0: {
_pointcount = (long) (_pointcount+1);
_addlinepoint(_pointcount,_d);
mostCurrent._label1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_d,(int) (1),(int) (0))));
_setlabelcolor(_d/(double)_scalemax*100);
// Incremental mean: after 3 samples with mean 10, a new value 30 gives (10*3+30)/4 = 15.
_avgvalue = (_avgvalue*(_samplecount-1)+_d)/(double)_samplecount;
mostCurrent._lblavg.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_avgvalue,(int) (1),(int) (1))));
if (_maxvalue<=_d) { 
_maxvalue = _d;
mostCurrent._lblmax.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_maxvalue,(int) (1),(int) (1))));
 };
// Zero means no minimum yet, so the first value always becomes the min; after a zero reading the
// next reading replaces it again.
if ((_minvalue>_d) || _minvalue==0) { 
_minvalue = _d;
mostCurrent._lblmin.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_minvalue,(int) (1),(int) (1))));
 };
mostCurrent._lblspeedv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_unitfactor(mostCurrent._starter._gstr_speedunit )*_speed,(int) (1),(int) (1))));
mostCurrent._lblpowerv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_unitfactor(mostCurrent._starter._gstr_powerunit )*_epower,(int) (1),(int) (1))));
mostCurrent._lblslopev.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_avslope,(int) (1),(int) (1))));
mostCurrent._lblaccv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_eacc,(int) (1),(int) (1))));
// lbltest holds the sample number, which btninc and btndec read as the current point.
mostCurrent._lbltest.setText(BA.ObjectToCharSequence(_samplecount));
 break; }
}
;
return "";
}
public static String  _addlinepoint(long _n,double _d) throws Exception{
// Scrolls the 200-point line chart by one point labelled n; the last argument is true for every
// tenth point (10, 20, 30 …).
mostCurrent._charts._scrolllinepoint(mostCurrent.activityBA,mostCurrent._linedata,BA.NumberToString(_n),(float) (_d),_n%10==0);
mostCurrent._charts._drawlinechart(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._linedata,anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
public static String  _btndec_click() throws Exception{
// Steps back from the point number shown in lbltest; _showtrackpoint ignores numbers outside
// 1..size, so nothing happens before the first point.
_showtrackpoint((long) (Double.parseDouble(mostCurrent._lbltest.getText())-1));
return "";
}
public static String  _btninc_click() throws Exception{
_showtrackpoint((long) (Double.parseDouble(mostCurrent._lbltest.getText())+1));
return "";
}
/**
 * Starts the play toggle as a resumable sub: it waits for _verificacalibra and flips play only
 * when that answers true.
 */
public static void  _btnplay_click() throws Exception{
ResumableSub_btnPlay_Click rsub = new ResumableSub_btnPlay_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnPlay_Click extends BA.ResumableSub {
public ResumableSub_btnPlay_Click(b4a.mycar.meter parent) {
this.parent = parent;
}
b4a.mycar.meter parent;
boolean _result = false;

/**
 * State 0 starts the wait and returns; the runtime resumes in state 5 with the answer in
 * result[0]; state 1 picks 3 on true, 3 flips _gbln_play and updates the button, 4 ends.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.WaitFor("complete", processBA, this, _verificacalibra());
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Boolean) result[0];
break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_gbln_play = anywheresoftware.b4a.keywords.Common.Not(_gbln_play);
_updateplaybutton();
break;

case 4:
this.state = -1;
break;

            }
        }
    
}
}
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Toggles the enlarged panel2 view; _updateplusbutton applies the new size and hides or shows the
 * line chart.
 */
public static String  _btnplus_click() throws Exception{
_gbln_plus = anywheresoftware.b4a.keywords.Common.Not(_gbln_plus);
_updateplusbutton();
return "";
}
/**
 * Builds a four-line report of current, min, avg and max with the unit from lbldb, e.g. "Min
 * (km/h) :\t\t\t12.3". METER and MAP build the same text; showWhat 0 shows it in a message box, 2
 * shares it, and any other value does nothing.
 */
public static String  _sharereport(int _showwhat) throws Exception{
String _subject = "";
String _mystring = "";
_subject = "";
_mystring = "";
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_mode ,"METER","MAP")) {
case 0: {
_subject = mostCurrent._graph.Title ;
_mystring = "Cur ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._label1.getText()+"\n";
_mystring = _mystring+"Min ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._lblmin.getText()+"\n";
_mystring = _mystring+"Avg ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._lblavg.getText()+"\n";
_mystring = _mystring+"Max ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._lblmax.getText()+"\n";
 break; }
case 1: {
_subject = mostCurrent._graph.Title ;
_mystring = "Cur ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._label1.getText()+"\n";
_mystring = _mystring+"Min ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._lblmin.getText()+"\n";
_mystring = _mystring+"Avg ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._lblavg.getText()+"\n";
_mystring = _mystring+"Max ("+mostCurrent._lbldb.getText()+") :"+"\t\t\t"+mostCurrent._lblmax.getText()+"\n";
 break; }
}
;
switch (_showwhat) {
case 0: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_mystring),BA.ObjectToCharSequence(_subject),mostCurrent.activityBA);
 break; }
case 2: {
_sharetext(_mystring);
 break; }
}
;
return "";
}
/**
 * Asks for confirmation and, on OK, stores the current orientation angle as the zero reference
 * used by the pitch and calibration checks.
 */
public static void  _calibrate() throws Exception{
ResumableSub_Calibrate rsub = new ResumableSub_Calibrate(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Calibrate extends BA.ResumableSub {
public ResumableSub_Calibrate(b4a.mycar.meter parent) {
this.parent = parent;
}
b4a.mycar.meter parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The dialog is asynchronous; its answer comes back through the msgbox_result event to the WaitFor
// below.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Fix your mobile in your car like a NavSat, park your car in a flat area and press OK"),BA.ObjectToCharSequence("Calibration"),"OK","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// The reference goes both into the starter field used at run time and into the preferences under
// "editRif".
mostCurrent._starter._gdbl_calibrationangle  = _orientationangle;
mostCurrent._main._preferencemanager .SetString("editRif",BA.NumberToString(mostCurrent._starter._gdbl_calibrationangle ));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Calibrated "),anywheresoftware.b4a.keywords.Common.False);
break;

case 4:
this.state = -1;
break;

            }
        }
    
}
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Adds a 10-bar chart panel under panel2 reaching to the bottom of the screen, 5% from the left
 * and 90% of the width, with every bar starting at zero and a fixed 0-100 Y range.
 */
public static String  _initaveragebarchart() throws Exception{
int _top = 0;
int _height = 0;
int _nbars = 0;
_nbars = (int) (10);
_top = (int) (mostCurrent._panel2.getTop()+mostCurrent._panel2.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_height = (int) (mostCurrent._activity.getHeight()-(mostCurrent._panel2.getTop()+mostCurrent._panel2.getHeight()));
mostCurrent._panelbars.Initialize(mostCurrent.activityBA,"pnlBars");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelbars.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),_height);
mostCurrent._bardata.Initialize();
mostCurrent._bardata.Target  = mostCurrent._panelbars;
mostCurrent._bardata.BarsWidth  = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20));
mostCurrent._bardata.Stacked  = anywheresoftware.b4a.keywords.Common.False;
// Bars use a light grey with alpha 230, masked in by _colorwithalpha.
mostCurrent._charts._addbarcolor(mostCurrent.activityBA,mostCurrent._bardata,_colorwithalpha((int) (0xffcccccc),(int) (230)));
for (int _i = 1; _i <= _nbars; _i++) {
mostCurrent._charts._addbarpoint(mostCurrent.activityBA,mostCurrent._bardata,"",new float[]{(float) (0)});
 }
mostCurrent._graph.Initialize();
mostCurrent._graph.Title  = "Average SPL (1 sec)";
mostCurrent._graph.XAxis  = "seconds";
mostCurrent._graph.YAxis  = "dB SPL";
mostCurrent._graph.YStart  = (float) (0);
mostCurrent._graph.YEnd  = (float) (100);
mostCurrent._graph.YInterval  = (float) (20);
mostCurrent._graph.AxisColor  = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._charts._drawbarschart(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._bardata,anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Adds a single-bar chart panel placed in the lower half of the screen, from 50% of the height and
 * 45% tall, with a 0-100 Y range.
 */
public static String  _initcumulativebarchart() throws Exception{
mostCurrent._panelbars.Initialize(mostCurrent.activityBA,"pnlBars");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelbars.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (45),mostCurrent.activityBA));
mostCurrent._bardata.Initialize();
mostCurrent._bardata.Target  = mostCurrent._panelbars;
mostCurrent._bardata.BarsWidth  = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
mostCurrent._bardata.Stacked  = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._charts._addbarcolor(mostCurrent.activityBA,mostCurrent._bardata,_colorwithalpha((int) (0xffcccccc),(int) (230)));
mostCurrent._charts._addbarpoint(mostCurrent.activityBA,mostCurrent._bardata,"",new float[]{(float) (0)});
mostCurrent._graph.Initialize();
mostCurrent._graph.Title  = "Cumulative SPL : sampling ...";
mostCurrent._graph.XAxis  = "dB SPL";
mostCurrent._graph.YAxis  = "%";
mostCurrent._graph.YStart  = (float) (0);
mostCurrent._graph.YEnd  = (float) (100);
mostCurrent._graph.YInterval  = (float) (20);
mostCurrent._graph.AxisColor  = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._charts._drawbarschart(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._bardata,anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Rebuilds the line chart panel under panel2 down to the bottom edge, preloaded with 200 zero
 * points so new values scroll in from the right. Y runs from 0 to _scalemax in steps of
 * _scaleinterval, so _setscale must have run first.
 */
public static String  _initlinechart() throws Exception{
int _top = 0;
int _height = 0;
// When enlarged, panel2's current height is not its normal one, so the saved _mdbl_height places
// the chart instead.
if (_gbln_plus) { 
_top = (int) (mostCurrent._panel2.getTop()+_mdbl_height+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_height = (int) (mostCurrent._activity.getHeight()-(mostCurrent._panel2.getTop()+_mdbl_height));
 }else {
_top = (int) (mostCurrent._panel2.getTop()+mostCurrent._panel2.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_height = (int) (mostCurrent._activity.getHeight()-(mostCurrent._panel2.getTop()+mostCurrent._panel2.getHeight()));
 };
mostCurrent._panelline.Initialize(mostCurrent.activityBA,"pnlLine");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelline.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),_height);
mostCurrent._linedata.Initialize();
mostCurrent._linedata.Target  = mostCurrent._panelline;
mostCurrent._charts._addlinecolor(mostCurrent.activityBA,mostCurrent._linedata,anywheresoftware.b4a.keywords.Common.Colors.Red);
for (int _i = 1; _i <= 200; _i++) {
mostCurrent._charts._addlinepoint(mostCurrent.activityBA,mostCurrent._linedata,BA.NumberToString(0),(float) (0),anywheresoftware.b4a.keywords.Common.False);
 }
mostCurrent._graph.Initialize();
mostCurrent._graph.Title  = _charttitle;
mostCurrent._graph.XAxis  = "points";
mostCurrent._graph.YAxis  = mostCurrent._starter._gstr_unit ;
mostCurrent._graph.YStart  = (float) (0);
mostCurrent._graph.YEnd  = (float) (_scalemax);
mostCurrent._graph.YInterval  = (float) (_scaleinterval);
mostCurrent._graph.AxisColor  = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._charts._drawlinechart(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._linedata,anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Rate of speed change per second with times in ms, clamped to ±10: speeds 10 then 12 over 500 ms
 * give 2*1000/500 = 4. Equal times give ±Infinity, clamped to ±10, or NaN when the speeds are also
 * equal.
 */
public static double  _clampslope(double _speed2,double _speed1,double _time2,double _time1) throws Exception{
double _tan = 0;
_tan = (_speed2-_speed1)*1000/(double)(_time2-_time1);
if (_tan>10) { 
_tan = 10;};
if (_tan<-10) { 
_tan = -10;};
return _tan;
}
/**
 * Returns 1000*delta/(speed*mass) clamped to ±10, and 0 when speed is 0: delta 5, speed 10, mass
 * 1000 give 0.5.
 */
public static double  _clampedacceleration(double _speed,double _delta,double _mass) throws Exception{
double _a = 0;
if (_speed!=0) { 
_a = 1000*_delta/(_speed*_mass);
 };
if (_a>10) { 
_a = 10;};
if (_a<-10) { 
_a = -10;};
return _a;
}
/**
 * Runs through the "globals" event before activity_create: gives mostCurrent new view wrappers for
 * the layout to fill and resets statistics, flags and ring buffers. The scale starts at 100 with a
 * step of 20, and the current location starts at a fixed default position.
 */
public static String  _globals() throws Exception{
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._rectblue = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._rectgreen = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._rectred = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmin = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblavg = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmax = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltni = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltrack = new anywheresoftware.b4a.objects.LabelWrapper();
_maxvalue = 0;
_maxvalue = 0;
_minvalue = 0;
_minvalue = 0;
_avgvalue = 0;
_avgvalue = 0;
_screenshotname = "";
mostCurrent._panelline = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelbars = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._graph = new b4a.mycar.charts._graph();
mostCurrent._linedata = new b4a.mycar.charts._linedata();
mostCurrent._bardata = new b4a.mycar.charts._bardata();
_pointcount = (long) (0);
_pointcount = (long) (0);
mostCurrent._lblmint = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblavgt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmaxt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldb = new anywheresoftware.b4a.objects.LabelWrapper();
_samplecount = (long) (0);
_samplecount = (long) (0);
_locationupdated = anywheresoftware.b4a.keywords.Common.False;
_locationupdated = anywheresoftware.b4a.keywords.Common.False;
_scalemax = 0;
_scalemax = (int) (100);
_scaleinterval = 0;
_scaleinterval = (int) (20);
_charttitle = "";
mostCurrent._btnplay = new anywheresoftware.b4a.objects.ButtonWrapper();
_gbln_play = anywheresoftware.b4a.keywords.Common.False;
_gbln_play = anywheresoftware.b4a.keywords.Common.False;
_bln_startflag = anywheresoftware.b4a.keywords.Common.False;
_bln_startflag = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btnplus = new anywheresoftware.b4a.objects.ButtonWrapper();
_gbln_plus = anywheresoftware.b4a.keywords.Common.False;
_gbln_plus = anywheresoftware.b4a.keywords.Common.False;
_mdbl_height = 0;
mostCurrent._currentlocation = new anywheresoftware.b4a.gps.LocationWrapper();
mostCurrent._currentlocation.Initialize2("45.46400","9.18800");
_gpsenabled = false;
_fixedsatellites = 0;
_fixedsatellites = 0;
_hasfix = false;
_hasfix = false;
mostCurrent._lblpowerv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblspeedv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblaccv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblslopev = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblpoweru = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblspeedu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltest = new anywheresoftware.b4a.objects.LabelWrapper();
_slopeindex = (long) (0);
_slopeindex = (long) (0);
_accindex = (long) (0);
_accindex = (long) (0);
// Eleven slots each, because the smoothing subs index from 1 and allow up to 10 samples.
_slopebuffer = new double[(int) (11)];
_accbuffer = new double[(int) (11)];
_pitchindex = (long) (0);
_pitchindex = (long) (0);
_pitchbuffer = new double[(int) (11)];
mostCurrent._btndec = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btninc = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Counts satellites used in the current fix; one or more sets _hasfix, which gates every
 * measurement in _misura_gps.
 */
public static String  _gps_gpsstatus(List _satellites) throws Exception{
GpsSatelliteWrapper _satellite = null;
int _s = 0;
int _n = 0;
_satellite = new GpsSatelliteWrapper();
final int limit = _satellites.getSize()-1;
for (_s = 0; _s <= limit; _s++) {
_satellite.setObject((GpsSatellite)(_satellites.Get(_s)));
if (_satellite.getUsedInFix()) { 
_n = (int) (_n+1);};
 }
if (_n>=1) { 
_hasfix = anywheresoftware.b4a.keywords.Common.True;}
else {
_hasfix = anywheresoftware.b4a.keywords.Common.False;};
_fixedsatellites = _n;
return "";
}
/**
 * Copies position, accuracy, altitude, time and speed into _currentlocation on every fix, but
 * measures only while tracking.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
mostCurrent._currentlocation.Initialize2(BA.NumberToString(_location1.getLatitude()),BA.NumberToString(_location1.getLongitude()));
mostCurrent._currentlocation.setAccuracy(_location1.getAccuracy());
mostCurrent._currentlocation.setAltitude(_location1.getAltitude());
mostCurrent._currentlocation.setTime(_location1.getTime());
mostCurrent._currentlocation.setSpeed(_location1.getSpeed());
if (mostCurrent._starter._gbln_track ) { 
_locationupdated = anywheresoftware.b4a.keywords.Common.True;
_misura_gps();
 };
return "";
}
/**
 * Every 2 s: reports a disabled GPS, or clears the message and lets _updategpswait show whether
 * fixes are arriving.
 */
public static String  _gpstimer_tick() throws Exception{
if (_gps.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_gpsenabled = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lbltni.setText(BA.ObjectToCharSequence("GPS disabled, enable it!"));
 }else {
_gpsenabled = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbltni.setText(BA.ObjectToCharSequence(""));
_updategpswait();
 };
return "";
}
/**
 * Saves a screenshot under a fixed name and sends it as a PNG through a SEND intent, with the file
 * exposed through the starter's file provider.
 */
public static String  _sharescreenshot() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _ii = null;
String _name = "";
// Argument 1 skips the toast and the timestamp, so each share overwrites the same file.
_savescreenshot((int) (1));
_name = _screenshotname;
_ii = new anywheresoftware.b4a.objects.IntentWrapper();
_ii.Initialize("android.intent.action.SEND","");
_ii.SetType("image/png");
_ii.PutExtra("android.intent.extra.STREAM",mostCurrent._starter._fileprovider._geturi(_name));
// The receiving app is allowed to read the provider URI.
_ii.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ii.getObject()));
return "";
}
public static String  _sharetext(String _text) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _ii = null;
_ii = new anywheresoftware.b4a.objects.IntentWrapper();
_ii.Initialize("android.intent.action.SEND","");
_ii.SetType("text/plain");
_ii.PutExtra("android.intent.extra.TEXT",(Object)(_text));
_ii.PutExtra("android.intent.extra.SUBJECT",(Object)("MyCar"));
// The chooser lets the user pick the receiving app; the subject is fixed.
_ii.WrapAsIntentChooser("Share Text");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ii.getObject()));
return "";
}
public static String  _label1_longclick() throws Exception{
// A long press on the main value resets the whole meter, including the recorded points.
_resetmeter();
return "";
}
/**
 * val is a percentage of _scalemax; the thresholds 30 and 70 match the bar's blue, green and red
 * sections, so 85% shows red.
 */
public static String  _setlabelcolor(double _val) throws Exception{
if (_val<=30) { 
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);};
if (_val>30 && _val<=70) { 
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (100),(int) (0)));};
if (_val>70) { 
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);};
return "";
}
// Keeps the color's RGB bits and masks its alpha with the given one.
public static int  _colorwithalpha(int _color,int _alpha) throws Exception{
// With 0xffcccccc and alpha 230 (0xE6) the mask is 0xE6ffffff, giving 0xE6cccccc; because of the
// AND, a colour whose own alpha is below the given one keeps the lower value.
return anywheresoftware.b4a.keywords.Common.Bit.And(_color,anywheresoftware.b4a.keywords.Common.Bit.Or((int) (0x00ffffff),anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(_alpha,(int) (24))));
}
/**
 * Turns the latest fix into a _gpscol point and shows it. Without a satellite fix it only reports
 * that GPS is disabled or shows a waiting dialog. With a fix, it needs a valid accuracy and
 * numeric coordinates, then takes speed and time differences from the previous point to estimate
 * acceleration power, slope and total power.
 */
public static String  _misura_gps() throws Exception{
b4a.mycar.meter._gpscol _curpoint = null;
b4a.mycar.meter._gpscol _lastcurpoint = null;
int _totis = 0;
double _speed = 0;
double _curspeed = 0;
double _lastspeed = 0;
double _curtime = 0;
double _lasttime = 0;
double _accpower = 0;
double _eacc = 0;
double _eslope = 0;
double _avslope = 0;
double _epower = 0;
double _deltap = 0;
double _fr = 0;
double _drag = 0;
double _height = 0;
double _area = 0;
_curpoint = new b4a.mycar.meter._gpscol();
_lastcurpoint = new b4a.mycar.meter._gpscol();
if (_hasfix) { 
// The waiting dialog from earlier calls closes as soon as a fix exists.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._currentlocation.getAccuracyValid()==anywheresoftware.b4a.keywords.Common.True && anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(mostCurrent._currentlocation.getLatitude())) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(mostCurrent._currentlocation.getLongitude())) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(mostCurrent._currentlocation.getAltitude()))) { 
// The new point's number is size+1, so the previous point is at index totis-2.
_totis = (int) (_gpspoints.getSize()+1);
_curpoint.Initialize();
_curpoint.Loca.Initialize();
_curpoint.User  = "#"+BA.NumberToString(_totis);
_curpoint.Loca.setAltitude(mostCurrent._currentlocation.getAltitude());
_curpoint.Loca.setLongitude(mostCurrent._currentlocation.getLongitude());
_curpoint.Loca.setLatitude(mostCurrent._currentlocation.getLatitude());
_curpoint.Loca.setTime(mostCurrent._currentlocation.getTime());
_curpoint.Loca.setSpeed(mostCurrent._currentlocation.getSpeed());
_speed = _curpoint.Loca.getSpeed();
// The first point, or the first after a start or reset, has no usable predecessor and goes to the
// else branch.
if (_totis>1 && anywheresoftware.b4a.keywords.Common.Not(_bln_startflag)) { 
_lastcurpoint = (b4a.mycar.meter._gpscol)(_gpspoints.Get((int) (_totis-2)));
_curspeed = _curpoint.Loca.getSpeed();
_lastspeed = _lastcurpoint.Loca.getSpeed();
_curtime = _curpoint.Loca.getTime();
_lasttime = _lastcurpoint.Loca.getTime();
// The mass comes from the weight setting; starter settings are strings, so a non-numeric one makes
// parseDouble throw here.
_accpower = _accelerationpower(_curspeed,_lastspeed,_curtime,_lasttime,Double.parseDouble(mostCurrent._starter._gstr_weight ));
_eacc = _clampedacceleration(_curspeed,_accpower,Double.parseDouble(mostCurrent._starter._gstr_weight ));
// With slope mode on and orientation known, the pitch comes from the sensor angle minus the
// calibration angle, averaged over 4 samples, and the power leaves out the acceleration term. The
// GPS slope is still computed so its ring buffer stays filled.
if (mostCurrent._starter._gbln_slope && _orientationknown) { 
_eslope = _slopefromspeeds(_curspeed,_lastcurpoint.Loca.getSpeed(),_curpoint.Loca.getTime(),_lastcurpoint.Loca.getTime(),_curpoint.Loca.getAltitude(),_lastcurpoint.Loca.getAltitude());
_avslope = _smoothslope(_eslope,(int) (4));
_deltap = _smoothpitch((_orientationangle-mostCurrent._starter._gdbl_calibrationangle ),(int) (4));
mostCurrent._lbltrack.setText(BA.ObjectToCharSequence("Pitch "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_deltap,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)+" °"));
_fr = Double.parseDouble(mostCurrent._starter._gstr_fr );
_drag = Double.parseDouble(mostCurrent._starter._gstr_drag );
_height = Double.parseDouble(mostCurrent._starter._gstr_h );
// The frontal area is the w setting times the h setting.
_area = Double.parseDouble(mostCurrent._starter._gstr_w )*_height;
_epower = _computepower(_curspeed,_fr,_drag,_area,_deltap,Double.parseDouble(mostCurrent._starter._gstr_weight ))+0.0;
if (_epower<0) { 
_epower = 0;};
 }else {
// Otherwise the slope comes from altitude change over distance travelled, smoothed over 4 samples,
// and the power adds the acceleration power.
_eslope = _slopefromspeeds(_curspeed,_lastcurpoint.Loca.getSpeed(),_curpoint.Loca.getTime(),_lastcurpoint.Loca.getTime(),_curpoint.Loca.getAltitude(),_lastcurpoint.Loca.getAltitude());
_avslope = _smoothslope(_eslope,(int) (4));
mostCurrent._lbltrack.setText(BA.ObjectToCharSequence(""));
_fr = Double.parseDouble(mostCurrent._starter._gstr_fr );
_drag = Double.parseDouble(mostCurrent._starter._gstr_drag );
_height = Double.parseDouble(mostCurrent._starter._gstr_h );
_area = Double.parseDouble(mostCurrent._starter._gstr_w )*_height;
_epower = _accpower+_computepower(_curspeed,_fr,_drag,_area,_avslope,Double.parseDouble(mostCurrent._starter._gstr_weight ));
// Negative power, for example when braking or going downhill, is shown as 0.
if (_epower<0) { 
_epower = 0;};
 };
_curpoint.Loca.setSpeed((float) (_curspeed));
_curpoint.EPower  = _epower;
_curpoint.ESlope  = _eslope;
_curpoint.AVSlope  = _avslope;
_curpoint.EAcc  = _eacc;
 }else {
_curpoint.Loca.setSpeed((float) (_speed));
_fr = Double.parseDouble(mostCurrent._starter._gstr_fr );
_drag = Double.parseDouble(mostCurrent._starter._gstr_drag );
_height = Double.parseDouble(mostCurrent._starter._gstr_h );
_area = _height*Double.parseDouble(mostCurrent._starter._gstr_w );
// The first point uses zero pitch and no acceleration, and takes its slope from the buffer mean;
// clearing the flag makes the next point use differences.
_curpoint.EPower  = _computepower(_speed,_fr,_drag,_area,0.0,Double.parseDouble(mostCurrent._starter._gstr_weight ));
_curpoint.ESlope  = _averageslope((int) (4));
_curpoint.AVSlope  = _averageslope((int) (4));
_curpoint.EAcc  = 0;
_bln_startflag = anywheresoftware.b4a.keywords.Common.False;
 };
// The point is stored before display, so _showtrackpoint and _redrawallpoints can replay it later.
_gpspoints.Add((Object)(_curpoint));
_updatemeasurement(_curpoint.User ,_curpoint.Loca,_curpoint.EPower ,_curpoint.ESlope ,_curpoint.EAcc ,_curpoint.AVSlope );
 };
 }else {
if (_gpsenabled==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No GPS data, GPS disabled!"),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Sat fixing in progress, wait!"));
 };
 };
return "";
}
public static String  _mnucalibrate_click() throws Exception{
_calibrate();
return "";
}
/**
 * Offers Speed or Power with the current one preselected; choosing switches the displayed unit,
 * rescales and redraws all stored points, and any other result, such as a cancelled list, changes
 * nothing.
 */
public static String  _mnuchart_click() throws Exception{
List _mylist = null;
int _result = 0;
_mylist = new List();
_mylist.Initialize();
_result = 0;
_mylist.Add((Object)("Speed"));
_mylist.Add((Object)("Power"));
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_chart ,"Speed","Power")) {
case 0: {
_result = (int) (0);
 break; }
case 1: {
_result = (int) (1);
 break; }
}
;
_result = anywheresoftware.b4a.keywords.Common.InputList(_mylist,BA.ObjectToCharSequence("Select a chart"),_result,mostCurrent.activityBA);
switch (_result) {
case 0: {
mostCurrent._starter._gstr_chart  = "Speed";
mostCurrent._starter._gstr_unit  = mostCurrent._starter._gstr_speedunit ;
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
case 1: {
mostCurrent._starter._gstr_chart  = "Power";
mostCurrent._starter._gstr_unit  = mostCurrent._starter._gstr_powerunit ;
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
}
;
return "";
}
/**
 * Set asks for a threshold and stores it clamped to 0..gstr_maxspl; Reset only restores the max
 * label colour; Disable sets the threshold to "0".
 */
public static String  _mnulevel_click() throws Exception{
List _mylist = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _s = null;
int _result = 0;
String _st = "";
_mylist = new List();
_s = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_mylist.Initialize();
_result = 0;
_st = "";
_mylist.Add((Object)("Set"));
_mylist.Add((Object)("Reset"));
_mylist.Add((Object)("Disable"));
_result = anywheresoftware.b4a.keywords.Common.InputList(_mylist,BA.ObjectToCharSequence("Select a chart type"),(int) (0),mostCurrent.activityBA);
switch (_result) {
case 0: {
_s.setInputType((int) (12290));
_s.setInput(mostCurrent._starter._gstr_level );
_s.setHint("Threshold value (0/"+mostCurrent._starter._gstr_maxspl +")");
_result = _s.Show(_s.getHint(),"Threshold","Set","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_st = _s.getInput();
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Clamping trace with maximum "120": an empty input becomes "0", "-5" becomes "0" and "150"
// becomes "120".
if ((_st).equals("")) { 
_st = BA.NumberToString(0);};
if (Double.parseDouble(_st)<0) { 
_st = BA.NumberToString(0);};
if (Double.parseDouble(_st)>Double.parseDouble(mostCurrent._starter._gstr_maxspl )) { 
_st = mostCurrent._starter._gstr_maxspl ;};
mostCurrent._starter._gstr_level  = _st;
mostCurrent._lblmax.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
 break; }
case 1: {
mostCurrent._lblmax.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 break; }
case 2: {
mostCurrent._starter._gstr_level  = BA.NumberToString(0);
mostCurrent._lblmax.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 break; }
}
;
return "";
}
/**
 * Offers Low, Medium or High with the current one preselected; any choice rescales for the
 * displayed unit and redraws all stored points.
 */
public static String  _mnuscale_click() throws Exception{
List _mylist = null;
int _result = 0;
_mylist = new List();
_mylist.Initialize();
_result = 0;
_mylist.Add((Object)("Low"));
_mylist.Add((Object)("Medium"));
_mylist.Add((Object)("High"));
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_scale ,"Low","Medium","High")) {
case 0: {
_result = (int) (0);
 break; }
case 1: {
_result = (int) (1);
 break; }
case 2: {
_result = (int) (2);
 break; }
}
;
_result = anywheresoftware.b4a.keywords.Common.InputList(_mylist,BA.ObjectToCharSequence("Select a scale"),_result,mostCurrent.activityBA);
switch (_result) {
case 0: {
mostCurrent._starter._gstr_scale  = "Low";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
case 1: {
mostCurrent._starter._gstr_scale  = "Medium";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
case 2: {
mostCurrent._starter._gstr_scale  = "High";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
}
;
return "";
}
public static String  _mnushare_click() throws Exception{
// Value 2 makes _sharereport send the report as text instead of showing it.
_sharereport((int) (2));
return "";
}
public static String  _mnusharebmp_click() throws Exception{
_sharescreenshot();
return "";
}
/**
 * Changes only the displayed unit for the current chart type, not the saved speed or power unit,
 * then rescales and redraws.
 */
public static String  _mnuunit_click() throws Exception{
List _mylist = null;
int _result = 0;
_mylist = new List();
_mylist.Initialize();
if ((mostCurrent._starter._gstr_chart ).equals("Power")) { 
_mylist.Add((Object)("kW"));
_mylist.Add((Object)("hp"));
_mylist.Add((Object)("W"));
_result = anywheresoftware.b4a.keywords.Common.InputList(_mylist,BA.ObjectToCharSequence("Select a Unit"),(int) (0),mostCurrent.activityBA);
switch (_result) {
case 0: {
mostCurrent._starter._gstr_unit  = "kW";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
case 1: {
mostCurrent._starter._gstr_unit  = "hp";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
case 2: {
mostCurrent._starter._gstr_unit  = "W";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
}
;
 };
if ((mostCurrent._starter._gstr_chart ).equals("Speed")) { 
_mylist.Add((Object)("m/s"));
_mylist.Add((Object)("km/h"));
_mylist.Add((Object)("mph"));
_result = anywheresoftware.b4a.keywords.Common.InputList(_mylist,BA.ObjectToCharSequence("Select a Unit"),(int) (0),mostCurrent.activityBA);
switch (_result) {
case 0: {
mostCurrent._starter._gstr_unit  = "m/s";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
case 1: {
mostCurrent._starter._gstr_unit  = "km/h";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
case 2: {
mostCurrent._starter._gstr_unit  = "mph";
_setscale(mostCurrent._starter._gstr_unit ,mostCurrent._starter._gstr_scale );
_resetmeasurements();
 break; }
}
;
 };
return "";
}
/**
 * Drives tracking from _gbln_play: play on starts tracking and shows the pause icon, play off
 * stops it and shows the play icon. It runs on every resume, so the state chosen before a pause
 * comes back.
 */
public static String  _updateplaybutton() throws Exception{
BitmapDrawable _imag = null;
_imag = new BitmapDrawable();
if (_gbln_play==anywheresoftware.b4a.keywords.Common.True) { 
_starttracking();
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_media_pause))));
 }else {
_stoptracking();
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_media_play))));
 };
mostCurrent._btnplay.SetBackgroundImageNew((android.graphics.Bitmap)(_imag.getBitmap()));
return "";
}
/**
 * Enlarging keeps panel2's top margin at the bottom too: activity height minus twice the top. The
 * normal height is saved once, only while _mdbl_height is still 0, and restored when shrinking.
 * The line chart is hidden while enlarged.
 */
public static String  _updateplusbutton() throws Exception{
BitmapDrawable _imag = null;
_imag = new BitmapDrawable();
if (_gbln_plus==anywheresoftware.b4a.keywords.Common.True) { 
if (_mdbl_height==0) { 
_mdbl_height = mostCurrent._panel2.getHeight();};
mostCurrent._panel2.setHeight((int) (mostCurrent._activity.getHeight()-mostCurrent._panel2.getTop()*2));
mostCurrent._panelline.setVisible(anywheresoftware.b4a.keywords.Common.False);
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_menu_revert))));
 }else {
if (_mdbl_height>0) { 
mostCurrent._panel2.setHeight((int) (_mdbl_height));};
mostCurrent._panelline.setVisible(anywheresoftware.b4a.keywords.Common.True);
_imag.setObject((android.graphics.drawable.BitmapDrawable)(_phone.GetResourceDrawable((int) (android.R.drawable.ic_menu_more))));
 };
mostCurrent._btnplus.SetBackgroundImageNew((android.graphics.Bitmap)(_imag.getBitmap()));
return "";
}
/**
 * Returns s2*mass*(s2-s1)/(t2-t1) smoothed over 4 samples; e.g. 20 and 18 over 1000 with mass 1000
 * give 40 before smoothing. Negative values become 0 unless the power setting allows them. Equal
 * times return the buffer mean without storing a new sample.
 */
public static double  _accelerationpower(double _s2,double _s1,double _t2,double _t1,double _mass) throws Exception{
double _a = 0;
_a = 0;
if (_t2!=_t1) { 
_a = _s2*_mass*(_s2-_s1)/(_t2-_t1);};
if (_a<0 && mostCurrent._starter._gbln_power ==anywheresoftware.b4a.keywords.Common.False) { 
_a = 0;};
if (_t2==_t1) { 
return _averageaccel((int) (4));
 }else {
return _smoothaccel(_a,(int) (4));
 }
}
/**
 * Power in kW from the weight component on the slope, rolling resistance and air drag, all times
 * speed over 1000. With v 20, mass 1000, fr 0.01, drag 0.3, area 2, air 1.2 and pitch 0: rolling
 * 98 N plus drag 144 N makes 242 N, times 20 / 1000 = 4.84.
 */
public static double  _computepower(double _currentspeed,double _fr,double _drag,double _area,double _pitch,double _mass) throws Exception{
double _pitchinrad = 0;
double _weightforce = 0;
double _slopeandrolling = 0;
_pitchinrad = Math.PI*_pitch/180.0;
// A downhill pitch counts as flat unless the power setting allows negative values.
if (_pitchinrad<0) { 
if (mostCurrent._starter._gbln_power ==anywheresoftware.b4a.keywords.Common.False) { 
_pitchinrad = 0;};
 };
_weightforce = 9.8*_mass;
_slopeandrolling = anywheresoftware.b4a.keywords.Common.Sin(_pitchinrad)*_weightforce+9.8*_fr*_mass;
return (_slopeandrolling+0.5*Double.parseDouble(mostCurrent._starter._gstr_air )*_drag*_area*_currentspeed*_currentspeed)*_currentspeed/1000.0;
}
/**
 * Creates the process-level objects (wake lock, phone, GPS, point list, orientation sensor, timer)
 * that the activity subs use; the timer starts disabled until _activity_resume enables it.
 */
public static String  _process_globals() throws Exception{
_phonewakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_phone = new anywheresoftware.b4a.phone.Phone();
_gps = new anywheresoftware.b4a.gps.GPS();
_gpspoints = new anywheresoftware.b4a.objects.collections.List();
_phoneorientation = new anywheresoftware.b4a.phone.Phone.PhoneOrientation();
_orientationangle = 0;
_orientationangle = 0;
_orientationknown = false;
_orientationknown = anywheresoftware.b4a.keywords.Common.False;
_gpstimer = new anywheresoftware.b4a.objects.Timer();
_gpstimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Stores the value in a ring buffer (indexes 1..averageSamples) and returns the buffer mean.
public static double  _smoothaccel(double _a,int _averagesamples) throws Exception{
// The mean always divides by averageSamples, so unfilled slots count as zero: a first value 8 with
// 4 samples gives 2.
int _i = 0;
if (_averagesamples<=1) { 
return _a;};
_accindex = (long) (_accindex+1);
if (_accindex>_averagesamples) { 
_accindex = (long) (1);};
_accbuffer[(int) (_accindex)] = _a;
_a = 0;
for (_i = 1; _i <= _averagesamples; _i++) {
_a = _a+_accbuffer[_i]/(double)_averagesamples;
 }
return _a;
}
/**
 * Mean of the acceleration buffer over slots 1..averageSamples without adding a sample.
 */
public static double  _averageaccel(int _averagesamples) throws Exception{
double _a = 0;
int _i = 0;
_a = 0;
for (_i = 1; _i <= _averagesamples; _i++) {
_a = _a+_accbuffer[_i]/(double)_averagesamples;
 }
return _a;
}
/**
 * Shows the stored values of the 1-based point trkpnt and writes its number to lbltest, so the
 * next step starts from it; numbers outside 1..size are ignored.
 */
public static String  _showtrackpoint(long _trkpnt) throws Exception{
b4a.mycar.meter._gpscol _trk = null;
int _l = 0;
_trk = new b4a.mycar.meter._gpscol();
_l = _gpspoints.getSize();
if (_trkpnt>0 && _trkpnt<=_l) { 
_trk = (b4a.mycar.meter._gpscol)(_gpspoints.Get((int) (_trkpnt-1)));
mostCurrent._lblspeedv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_trk.Loca.getSpeed()*_unitfactor(mostCurrent._starter._gstr_speedunit ),(int) (1),(int) (1))));
mostCurrent._lblpowerv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_trk.EPower *_unitfactor(mostCurrent._starter._gstr_powerunit ),(int) (1),(int) (1))));
mostCurrent._lblslopev.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_trk.AVSlope ,(int) (1),(int) (1))));
mostCurrent._lblaccv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_trk.EAcc ,(int) (1),(int) (1))));
mostCurrent._lbltest.setText(BA.ObjectToCharSequence(_trkpnt));
 };
return "";
}
/**
 * Same bar, statistics and label update as _updatemeasurement, but it writes the chart point
 * without redrawing the chart, so a replay of many points draws the chart only once at the end.
 */
public static String  _redrawmeasurement(String _user,anywheresoftware.b4a.gps.LocationWrapper _loca,double _epower,double _eslope,double _eacc,double _avslope) throws Exception{
int _totalarea = 0;
double _speed = 0;
double _d = 0;
double _n3 = 0;
double _n = 0;
double _n2 = 0;
_samplecount = (long) (_samplecount+1);
_speed = _loca.getSpeed();
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_chart ,"Speed","Power")) {
case 0: {
_d = _unitfactor(mostCurrent._starter._gstr_unit )*_speed;
 break; }
case 1: {
_d = _unitfactor(mostCurrent._starter._gstr_unit )*_epower;
 break; }
default: {
_d = 0;
 break; }
}
;
_n = (_scalemax*30)/(double)100;
_n2 = (_scalemax*70)/(double)100;
if (_d>_n) { 
_n3 = (_d/(double)_scalemax)*100-30;
_n = 30;
 }else {
_n = (_d/(double)_scalemax)*100;
_n3 = 0;
 };
if (_d>_n2) { 
_n2 = (_d/(double)_scalemax)*100-70;
_n3 = 70-_n;
 }else {
_n2 = 0;
 };
_totalarea = (int) (mostCurrent._panel2.getWidth()-20);
mostCurrent._rectblue.Initialize((int) (10),(int) (0),(int) (10+_totalarea*_n/100.0),(int) (25));
mostCurrent._canvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (176),(int) (196),(int) (230)));
mostCurrent._canvas.DrawRect(mostCurrent._rectblue.getObject(),anywheresoftware.b4a.keywords.Common.Colors.Blue,anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
if (_n==30) { 
mostCurrent._rectgreen.Initialize((int) (10+_totalarea*_n/100.0),(int) (0),(int) (10+_totalarea*(_n+_n3)/100.0),(int) (25));
mostCurrent._canvas.DrawRect(mostCurrent._rectgreen.getObject(),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (100),(int) (0)),anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
 };
if (_n3==70-_n) { 
mostCurrent._rectred.Initialize((int) (10+_totalarea*(_n+_n3)/100.0),(int) (0),(int) ((_n2+(_n3+_n))*_totalarea/100.0+10),(int) (25));
mostCurrent._canvas.DrawRect(mostCurrent._rectred.getObject(),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
 };
mostCurrent._panel1.Invalidate();
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_mode ,"METER")) {
case 0: {
_pointcount = (long) (_pointcount+1);
mostCurrent._charts._scrolllinepoint(mostCurrent.activityBA,mostCurrent._linedata,BA.NumberToString(_pointcount),(float) (_d),_pointcount%10==0);
mostCurrent._label1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_d,(int) (1),(int) (0))));
_setlabelcolor(_d/(double)_scalemax*100);
_avgvalue = (_avgvalue*(_samplecount-1)+_d)/(double)_samplecount;
mostCurrent._lblavg.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_avgvalue,(int) (1),(int) (1))));
if (_maxvalue<=_d) { 
_maxvalue = _d;
mostCurrent._lblmax.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_maxvalue,(int) (1),(int) (1))));
 };
if ((_minvalue>_d) || _minvalue==0) { 
_minvalue = _d;
mostCurrent._lblmin.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_minvalue,(int) (1),(int) (1))));
 };
mostCurrent._lblspeedv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_unitfactor(mostCurrent._starter._gstr_speedunit )*_speed,(int) (1),(int) (1))));
mostCurrent._lblpowerv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_unitfactor(mostCurrent._starter._gstr_powerunit )*_epower,(int) (1),(int) (1))));
mostCurrent._lblslopev.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_avslope,(int) (1),(int) (1))));
mostCurrent._lblaccv.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_eacc,(int) (1),(int) (1))));
mostCurrent._lbltest.setText(BA.ObjectToCharSequence(_samplecount));
 break; }
}
;
return "";
}
/**
 * Replaces the line chart panel and replays every stored point in order, rebuilding the chart and
 * the statistics that _resetmeasurements has just zeroed.
 */
public static String  _redrawallpoints() throws Exception{
b4a.mycar.meter._gpscol _curpoint = null;
int _totis = 0;
int _i = 0;
_curpoint = new b4a.mycar.meter._gpscol();
mostCurrent._panelline.RemoveView();
_initlinechart();
_totis = _gpspoints.getSize();
for (_i = 1; _i <= _totis; _i++) {
_curpoint = (b4a.mycar.meter._gpscol)(_gpspoints.Get((int) (_i-1)));
_redrawmeasurement(_curpoint.User ,_curpoint.Loca,_curpoint.EPower ,_curpoint.ESlope ,_curpoint.EAcc ,_curpoint.AVSlope );
 }
mostCurrent._charts._drawlinechart(mostCurrent.activityBA,mostCurrent._graph,mostCurrent._linedata,anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Zeroes the statistics and counters, then in METER mode replays all points with the current unit
 * and scale; _updateplusbutton then reapplies the enlarged state to the new line chart panel.
 */
public static String  _resetmeasurements() throws Exception{
_avgvalue = 0;
_maxvalue = 0;
_minvalue = 0;
_samplecount = (long) (0);
_pointcount = (long) (0);
mostCurrent._lbldb.setText(BA.ObjectToCharSequence(mostCurrent._starter._gstr_unit ));
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_mode ,"METER")) {
case 0: {
_redrawallpoints();
_updateplusbutton();
 break; }
}
;
return "";
}
/**
 * Draws the bar for a value of 0: _n becomes 0, so only the background and a zero-width blue
 * rectangle are painted, and the main label shows 0 in blue.
 */
public static String  _resetbars() throws Exception{
double _n = 0;
double _n2 = 0;
double _n3 = 0;
double _pixelvalue = 0;
int _totalarea = 0;
_n = (_scalemax*30)/(double)100;
_n2 = (_scalemax*70)/(double)100;
_pixelvalue = 0;
if (_pixelvalue>_n) { 
_n3 = (_pixelvalue/(double)_scalemax)*100-30;
_n = 30;
 }else {
_n = (_pixelvalue/(double)_scalemax)*100;
_n3 = 0;
 };
if (_pixelvalue>_n2) { 
_n3 = 70-_n;
_n2 = (_pixelvalue/(double)_scalemax)*100-_n3;
 }else {
_n2 = 0;
 };
_totalarea = (int) (mostCurrent._panel2.getWidth()-20);
mostCurrent._rectblue.Initialize((int) (10),(int) (0),(int) (10+_totalarea*_n/100.0),(int) (25));
mostCurrent._canvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (176),(int) (196),(int) (230)));
mostCurrent._canvas.DrawRect(mostCurrent._rectblue.getObject(),anywheresoftware.b4a.keywords.Common.Colors.Blue,anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
if (_n==30) { 
mostCurrent._rectgreen.Initialize((int) (10+_totalarea*_n/100.0),(int) (0),(int) (10+_totalarea*(_n+_n3)/100.0),(int) (25));
mostCurrent._canvas.DrawRect(mostCurrent._rectgreen.getObject(),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (100),(int) (0)),anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
 };
if (_n3==70-_n) { 
mostCurrent._rectred.Initialize((int) (10+_totalarea*(_n+_n3)/100.0),(int) (0),(int) ((_n2+(_n3+_n))*_totalarea/100.0+10),(int) (25));
mostCurrent._canvas.DrawRect(mostCurrent._rectred.getObject(),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.True,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
 };
mostCurrent._panel1.Invalidate();
mostCurrent._label1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(0,(int) (1),(int) (0))));
_setlabelcolor(0.0);
return "";
}
/**
 * Clears everything recorded: statistics, labels, the point list and all three ring buffers. The
 * start flag makes the next point count as the first, and in METER mode the line chart is rebuilt
 * with its visibility kept.
 */
public static String  _resetmeter() throws Exception{
boolean _visible = false;
_maxvalue = 0;
_minvalue = 0;
mostCurrent._label1.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblmin.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblmax.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblavg.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblmax.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_samplecount = (long) (0);
_pointcount = (long) (0);
_gpspoints.Initialize();
_avgvalue = 0;
_slopeindex = (long) (0);
_slopebuffer = new double[]{(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0)};
_accindex = (long) (0);
_accbuffer = new double[]{(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0)};
_pitchindex = (long) (0);
_pitchbuffer = new double[]{(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0),(double) (0)};
_bln_startflag = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblspeedv.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblpowerv.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblslopev.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblaccv.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lbltest.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblavgt.setText(BA.ObjectToCharSequence("avg"));
mostCurrent._lblmint.setText(BA.ObjectToCharSequence("min"));
mostCurrent._lblmaxt.setText(BA.ObjectToCharSequence("max"));
switch (BA.switchObjectToInt(mostCurrent._starter._gstr_mode ,"METER")) {
case 0: {
_visible = mostCurrent._panelline.getVisible();
mostCurrent._panelline.RemoveView();
_initlinechart();
mostCurrent._panelline.setVisible(_visible);
 break; }
}
;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Meter reset!"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Picks the chart maximum and tick step from the unit and the Low, Medium or High scale: km/h with
 * Medium gives 200 and 50. An unknown unit or scale leaves the previous values in place.
 */
public static String  _setscale(String _unit,String _thescale) throws Exception{
switch (BA.switchObjectToInt(_unit,"m/s","km/h","mph","kW","hp","W")) {
case 0: {
if ((_thescale).equals("Low")) { 
_scalemax = (int) (25);
_scaleinterval = (int) (5);};
if ((_thescale).equals("Medium")) { 
_scalemax = (int) (50);
_scaleinterval = (int) (10);};
if ((_thescale).equals("High")) { 
_scalemax = (int) (100);
_scaleinterval = (int) (25);};
_charttitle = "Speed";
 break; }
case 1:
case 2: {
if ((_thescale).equals("Low")) { 
_scalemax = (int) (100);
_scaleinterval = (int) (25);};
if ((_thescale).equals("Medium")) { 
_scalemax = (int) (200);
_scaleinterval = (int) (50);};
if ((_thescale).equals("High")) { 
_scalemax = (int) (400);
_scaleinterval = (int) (100);};
_charttitle = "Speed";
 break; }
case 3:
case 4: {
if ((_thescale).equals("Low")) { 
_scalemax = (int) (2);
_scaleinterval = (int) (1);};
if ((_thescale).equals("Medium")) { 
_scalemax = (int) (200);
_scaleinterval = (int) (20);};
if ((_thescale).equals("High")) { 
_scalemax = (int) (500);
_scaleinterval = (int) (100);};
_charttitle = "Power";
 break; }
case 5: {
if ((_thescale).equals("Low")) { 
_scalemax = (int) (2000);
_scaleinterval = (int) (200);};
if ((_thescale).equals("Medium")) { 
_scalemax = (int) (200000);
_scaleinterval = (int) (20000);};
if ((_thescale).equals("High")) { 
_scalemax = (int) (500000);
_scaleinterval = (int) (100000);};
_charttitle = "Power";
 break; }
}
;
return "";
}
/**
 * One recorded measurement: a label "#n", a copy of the location, and the computed power, raw
 * slope, acceleration and smoothed slope.
 */
public static class _gpscol{
public boolean IsInitialized;
public String User;
public anywheresoftware.b4a.gps.LocationWrapper Loca;
public double EPower;
public double ESlope;
public double EAcc;
public double AVSlope;
public void Initialize() {
IsInitialized = true;
User = "";
Loca = new anywheresoftware.b4a.gps.LocationWrapper();
EPower = 0;
ESlope = 0;
EAcc = 0;
AVSlope = 0;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * A pair of whole-number fields with no behaviour beyond initialization.
 */
public static class _prpoints{
public boolean IsInitialized;
public long Pnt;
public long Lev;
public void Initialize() {
IsInitialized = true;
Pnt = 0L;
Lev = 0L;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * In portrait the angle comes from the pitch, otherwise from the roll. Both are in degrees and
 * negated. Any call marks the orientation as known.
 */
public static String  _slope_orientationchanged(float _azimuth,float _pitch,float _roll) throws Exception{
float _myangleindegrees = 0f;
if (mostCurrent._activity.getHeight()>mostCurrent._activity.getWidth()) { 
_myangleindegrees = -_pitch;}
else {
_myangleindegrees = -_roll;};
_orientationknown = anywheresoftware.b4a.keywords.Common.True;
_orientationangle = _myangleindegrees;
return "";
}
/**
 * Road slope in degrees: atan of altitude change over distance, where distance is speed times
 * elapsed ms / 1000. Altitudes 102 and 100 at speed 10 over 2000 ms give 20 m and atan(0.1) ≈
 * 5.71°. Without motion or increasing time, or beyond ±20°, the buffer mean is used.
 */
public static double  _slopefromspeeds(double _speed1,double _speed2,double _t1,double _t2,double _alt1,double _alt2) throws Exception{
double _s = 0;
if (_speed1>0 && _t1>_t2) { 
_s = anywheresoftware.b4a.keywords.Common.ATanD((_alt1-_alt2)/(double)(_speed1*(_t1-_t2)/1000.0));
 }else {
_s = _averageslope((int) (4));
 };
if (_s>20) { 
_s = _averageslope((int) (4));};
if (_s<-20) { 
_s = _averageslope((int) (4));};
return _s;
}
/**
 * Same ring-buffer average as the acceleration one, over the slope buffer and slope index.
 */
public static double  _smoothslope(double _s,int _averagesamples) throws Exception{
int _i = 0;
if (_averagesamples<=1) { 
return _s;};
_slopeindex = (long) (_slopeindex+1);
if (_slopeindex>_averagesamples) { 
_slopeindex = (long) (1);};
_slopebuffer[(int) (_slopeindex)] = _s;
_s = 0;
for (_i = 1; _i <= _averagesamples; _i++) {
_s = _s+_slopebuffer[_i]/(double)_averagesamples;
 }
return _s;
}
public static double  _averageslope(int _averagesamples) throws Exception{
double _s = 0;
int _i = 0;
_s = 0;
for (_i = 1; _i <= _averagesamples; _i++) {
_s = _s+_slopebuffer[_i]/(double)_averagesamples;
 }
return _s;
}
/**
 * Draws the activity's root view into a bitmap of the activity's size and writes it as a PNG into
 * the file provider directory, replacing any file of that name. With showMsg 0 the name carries a
 * timestamp and a toast shows the path; otherwise the name is fixed. The name is kept for
 * _sharescreenshot.
 */
public static String  _savescreenshot(int _showmsg) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.agraham.reflection.Reflection _view = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas1 = null;
Object[] _args = null;
String[] _types = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
long _t = 0L;
String _name = "";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_view = new anywheresoftware.b4a.agraham.reflection.Reflection();
_bitmap1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_canvas1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The date format is process-wide, so later DateTime.Date calls anywhere also use it.
DateTime.setDateFormat("yyMMddHHmmss");
_t = DateTime.getNow();
if (_showmsg==0) { 
_name = "MyCar "+DateTime.Date(_t);}
else {
_name = "MyCar";};
// draw the activity's root view into a bitmap
_r.Target = (Object)(_r.GetActivityBA(processBA));
_r.Target = _r.GetField("vg");
_bitmap1.InitializeMutable(mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
_canvas1.Initialize2((android.graphics.Bitmap)(_bitmap1.getObject()));
_args = new Object[(int) (1)];
{
int d0 = _args.length;
for (int i0 = 0;i0 < d0;i0++) {
_args[i0] = new Object();
}
}
;
_types = new String[(int) (1)];
Arrays.fill(_types,"");
_view.Target = (Object)(_canvas1);
// The Android Canvas inside the wrapper is read from its "canvas" field and passed to the root
// view's draw method.
_view.Target = _view.GetField("canvas");
_args[(int) (0)] = _view.Target;
_types[(int) (0)] = "android.graphics.Canvas";
_r.RunMethod4("draw",_args,_types);
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._starter._fileprovider._directory,_name+".png",anywheresoftware.b4a.keywords.Common.False);
_bitmap1.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_out.Close();
if (_showmsg==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Screenshot saved at "+mostCurrent._starter._fileprovider._directory+"\\"+_name+".png"),anywheresoftware.b4a.keywords.Common.False);};
_screenshotname = _name+".png";
return "";
}
/**
 * Same ring-buffer average as the slope one, over the pitch buffer and pitch index.
 */
public static double  _smoothpitch(double _deltap,int _averagesamples) throws Exception{
int _i = 0;
if (_averagesamples<=1) { 
return _deltap;};
_pitchindex = (long) (_pitchindex+1);
if (_pitchindex>_averagesamples) { 
_pitchindex = (long) (1);};
_pitchbuffer[(int) (_pitchindex)] = _deltap;
_deltap = 0;
for (_i = 1; _i <= _averagesamples; _i++) {
_deltap = _deltap+_pitchbuffer[_i]/(double)_averagesamples;
 }
return _deltap;
}
/**
 * Restarts the GPS with updates at most every 1000 ms and no minimum distance, marks tracking on
 * and flags the next point as first. The point browse buttons are hidden while tracking.
 */
public static String  _starttracking() throws Exception{
_gps.Stop();
_gps.Start(processBA,(long) (1000),(float) (0));
mostCurrent._starter._gbln_track =anywheresoftware.b4a.keywords.Common.True;
_bln_startflag = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._btninc.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btndec.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Restarts the GPS with a zero interval rather than leaving it off; fixes then only refresh
 * _currentlocation, since measuring needs the tracking flag. The browse buttons come back.
 */
public static String  _stoptracking() throws Exception{
_gps.Stop();
_gps.Start(processBA,(long) (0),(float) (0));
mostCurrent._starter._gbln_track =anywheresoftware.b4a.keywords.Common.False;
_bln_startflag = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btninc.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btndec.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Factor from the base units, m/s for speed and kW for power: 20 m/s shows as 72 km/h. An unknown
 * unit gives 0, which shows every value as 0.
 */
public static double  _unitfactor(String _unit) throws Exception{
double _factor = 1;
switch (BA.switchObjectToInt(_unit,"kW","W","hp","m/s","km/h","mph")) {
case 0:
case 3:
 break;
case 1:
_factor = 1000;
 break;
case 2:
_factor = 1.36;
 break;
case 4:
_factor = 3.6;
 break;
case 5:
_factor = 2.2369;
 break;
default:
_factor = 0;
 break;
}
return _factor;
}
/**
 * Starts the check and returns its wrapper at once; the awaiting sub gets the answer through the
 * "complete" event when state 18 runs.
 */
public static Common.ResumableSubWrapper  _verificacalibra() throws Exception{
ResumableSub_VerificaCalibra rsub = new ResumableSub_VerificaCalibra(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for the check. States 6, 7, 9, 11, 12 and 19 are the dialog round trip, and state
 * 18 always hands _myanswer back through ReturnFromResumableSub.
 */
public static class ResumableSub_VerificaCalibra extends BA.ResumableSub {
public ResumableSub_VerificaCalibra(b4a.mycar.meter parent) {
this.parent = parent;
}
b4a.mycar.meter parent;
boolean _myanswer = false;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_myanswer = false;
break;

case 1:
this.state = 18;
// With slope mode off no calibration is needed, and the answer is true.
if (mostCurrent._starter._gbln_slope) { 
this.state = 3;
}else {
this.state = 17;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 15;
// Asks only when the angle differs from the reference by more than 5° and play is off, i.e. when
// starting: angle 8 and reference 1 differ by 7, so the dialog appears. Stopping always answers
// true.
if (Common.Abs(_orientationangle-mostCurrent._starter._gdbl_calibrationangle )>5.0 && !_gbln_play) { 
this.state = 6;
}else {
this.state = 14;
}
break;

case 6:
this.state = 7;
Common.Msgbox2Async(BA.ObjectToCharSequence("It appears that your sensors are not calibrated, are you sure to start?"),BA.ObjectToCharSequence("Calibration needed"),"OK","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 19;
return;

case 19:
this.state = 7;
_result = (Integer) result[0];
break;

case 7:
this.state = 12;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
_myanswer = true;
break;

case 11:
this.state = 12;
_myanswer = false;
break;

case 12:
this.state = 15;
break;

case 14:
this.state = 15;
_myanswer = true;
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
_myanswer = true;
break;

case 18:
this.state = -1;
Common.ReturnFromResumableSub(this, _myanswer);
return;

            }
        }
    
}
}
/**
 * Shows the waiting message when tracking is on and no fix arrived since the last 2 s tick, then
 * clears the flag so the next tick checks again.
 */
public static String  _updategpswait() throws Exception{
if (_gbln_play==anywheresoftware.b4a.keywords.Common.True && _locationupdated==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._lbltni.setText(BA.ObjectToCharSequence("GPS fixing, wait"));
 };
_locationupdated = anywheresoftware.b4a.keywords.Common.False;
return "";
}
}
