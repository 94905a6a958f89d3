/*
 * Runs one tracing round. It loads the reference drawing for the current index, shows it on the
 * drawing pad, and scores the user's strokes against it as 0 to 5 stars. A background thread ticks
 * every 100 ms and sends messages to the shared handler, which advances the time bar, calls done()
 * when the bar fills, and switches the hint view in and out. Buttons clear, retry, move to the
 * next index or leave the screen. A banner ad is shown and hidden through delayed posts to the
 * same handler. The doodle type held by the application object picks the hint and the label, and
 * decides whether timing and scoring apply.
 */
package com.telmevik.android.app.doodle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.baobao.luz.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobdust.kidswordpad.setting;
import com.mobdust.util.pool.AddressPool;
import com.mobdust.util.pool.Broker;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadCallback;
import com.telmevik.android.app.doodle.utils.DataUtil;
import com.telmevik.android.app.doodle.view.ColorPickerDialog;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for every button and as the pad's touch callback.
 */
public class DoodleDescribeActivity extends BaseActivity implements
		View.OnClickListener, IDoodlePadCallback {
	private Button tb_btn_sound;
	private Button tb_btn_setting;
	private LinearLayout Layout_float;
	private LinearLayout Layout_float_end;
	private LinearLayout Layout_up;
	private Button btn_list_big;
	private Button btn_retry_big;
	private Button btn_next_big;
	private Button btn_buy_big;
	private Button btn_list_big2;
	ImageView star0;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	private View describeDoodleToolbar;
	private TextView tv_discdoodle_hint;
	private TextView tv_level_name;

	private Button m_clearBtn;
	private Button m_nextBtn;
	private Button m_doneBtn;
	private Button m_pencolorBtn;
	private Button m_bkcolorBtn;
	private Button m_pensizeBtn;
	/**
	 * Reference drawing for curDoodleIndex. It becomes null once loading goes past the last index,
	 * and done() checks for that.
	 */
	private DChar dChar;
	private DoodlePadView m_doodlePad;
	ProgressBar pb_time;
	Thread timeThread;
	ViewAnimator layout_va;
	/**
	 * Milliseconds since the hint was activated, counted by the timer thread in 100 ms steps. It
	 * must hit exactly 500 and 3500. That holds because it starts at 0 and only grows by 100.
	 */
	private int layout_va_time = 0;
	boolean layout_va_active = false;

	/**
	 * Set to 1 once a full bar has triggered done() for this drawing, so later ticks at max do not
	 * call it again. Only the next buttons reset it; clear and retry leave it as it is.
	 */
	private int done_flag = 0;
	/**
	 * Advanced by the next buttons. The label shows it after the type name, so index 3 of type 1
	 * shows the word-type string followed by -3.
	 */
	private int curDoodleIndex;//当前CHAR的INDEX

	private final String MY_BANNER_UNIT_ID = "YOUR_BANNER_UNIT_ID";
	private final int AD_DURATION = 3000; // 3 seconds
	private AdView adView = null;
	private boolean adLoaded = false; // defer showing the ad until we know one is ready

	// Hide the ad once the current AD_DURATION expires.
	private Runnable adTimerTask = new Runnable() {
	    public void run() {
	        // Hide the ad.
	        if (adView != null) {
	            adView.setVisibility(View.INVISIBLE);
	        }
	    }
	};
	/**
	 * Shows the banner and schedules adTimerTask, so each showing lasts AD_DURATION before the
	 * view turns invisible. Removing first keeps only one hide pending.
	 */
	private Runnable adTimerTask_start = new Runnable() {
	    public void run() {
	        // Show the ad, then schedule hiding it.
	        if (adView != null) {
	        	adView.setVisibility(View.VISIBLE);
	            handler.removeCallbacks(adTimerTask);
	            handler.postDelayed(adTimerTask, AD_DURATION);
	        }
	    }
	};
	
	/**
	 * Only onReceiveAd acts. The other callbacks are empty, so a failed load leaves adLoaded false
	 * and showAd does nothing.
	 */
	private AdListener adListener = new AdListener() {
	    public void onReceiveAd(Ad ad) {
	        adLoaded = true;
	        if (adView.getVisibility() != View.GONE) {
	            // Show the ad unless its view is gone.
	            showAd();
	        }
	    }
	    public void onDismissScreen(Ad arg0) {
	    }
	    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	    }
	    public void onLeaveApplication(Ad arg0) {
	    }
	    public void onPresentScreen(Ad arg0) {
	    }
	};

	/**
	 * Used only in free doodle mode, to pick a pen colour and size on each touch.
	 */
	private Random random = new Random();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.describe_doodle_pad);

		// Registers the handler with the broker and keeps the returned address in AddressPool, so
		// other components can post messages to this screen.
		AddressPool.DoodleDescribeActivity=Broker.instance.subscribe(handler);

		// Index to start from; it is 0 when the launching intent carries no char_index.
		curDoodleIndex = getIntent().getIntExtra("char_index", 0);

		tv_level_name = (TextView) findViewById(R.id.tv_level_name);
		tv_discdoodle_hint = (TextView) findViewById(R.id.tv_discdoodle_hint);

		dChar = DataUtil.loadDoodleDataWithIndex(AppApplication.getInstance().getDoodleType(), curDoodleIndex);

		m_clearBtn = (Button) findViewById(R.id.describe_clear);
		m_doneBtn = (Button) findViewById(R.id.done);
		m_pencolorBtn = (Button) findViewById(R.id.describe_penColor);
		m_bkcolorBtn = (Button) findViewById(R.id.describe_bkColor);
		m_pensizeBtn = (Button) findViewById(R.id.describe_penSize);
		m_nextBtn = (Button) findViewById(R.id.next_doodle);
		m_clearBtn.setOnClickListener(this);
		m_doneBtn.setOnClickListener(this);
		m_pencolorBtn.setOnClickListener(this);
		m_bkcolorBtn.setOnClickListener(this);
		m_pensizeBtn.setOnClickListener(this);
		m_nextBtn.setOnClickListener(this);

		m_doodlePad = (DoodlePadView) findViewById(R.id.describe_pad);
		
		m_doodlePad.setCallback(this);
		m_doodlePad.setStrokeColor(Color.RED);
		
		describeDoodleToolbar = findViewById(R.id.describeDoodleToolbar);
		
		pb_time = (ProgressBar) findViewById(R.id.pb_time);
		pb_time.setProgress(0);
		Layout_float = (LinearLayout) findViewById(R.id.Layout_float);
		Layout_float_end = (LinearLayout) findViewById(R.id.layout_float_end);
		Layout_up = (LinearLayout) findViewById(R.id.layout_up);
		layout_va = (ViewAnimator) findViewById(R.id.layout_va);
		btn_list_big = (Button) findViewById(R.id.btn_list_big);
		btn_list_big.setOnClickListener(this);
		btn_retry_big = (Button) findViewById(R.id.btn_retry_big);
		btn_retry_big.setOnClickListener(this);
		btn_next_big = (Button) findViewById(R.id.btn_next_big);
		btn_next_big.setOnClickListener(this);

		tb_btn_sound = (Button) findViewById(R.id.tb_btn_sound);
		tb_btn_sound.setOnClickListener(this);
		tb_btn_setting = (Button) findViewById(R.id.tb_btn_setting);
		tb_btn_setting.setOnClickListener(this);
		btn_list_big2 = (Button) findViewById(R.id.btn_list_big2);
		btn_list_big2.setOnClickListener(this);
		btn_buy_big = (Button) findViewById(R.id.btn_buy_big);
		btn_buy_big.setOnClickListener(this);

		star0 = (ImageView) findViewById(R.id.star0);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);

		// Type 0 is free doodling: the time bar and done button are hidden, and the handler never
		// calls done() for it. Types 0 to 3 each set a hint through setLayout_va_active, which the
		// timer thread then shows and hides. Any other type sets no hint.
		switch (AppApplication.getInstance().getDoodleType()) {
		case 0: // doodle
			
			pb_time.setVisibility(View.INVISIBLE);
			m_doneBtn.setVisibility(View.INVISIBLE);
			setLayout_va_active(getString(R.string.DOODLE_TYPE_DOODLE_HINT));
			break;
		case 1: // word
			setLayout_va_active(getString(R.string.DOODLE_TYPE_WORD_HINT));
			break;
		case 2: // shape
			setLayout_va_active(getString(R.string.DOODLE_TYPE_SHAPE_HINT));
			break;
		case 3: // Chinese character
			setLayout_va_active(getString(R.string.DOODLE_TYPE_ZHCN_HINT));
			break;
		}

		// init() reads dChar and m_doodlePad, so it must run after both are assigned above.
		init();

		// Ticks every 100 ms after a one-second start delay. On each tick while the result panel
		// is gone, it sends what 0 to advance the time bar. While the hint is active, it counts
		// layout_va_time and sends what 1 at 500 ms and what 2 at 3500 ms, so the hint child shows
		// for about three seconds.
		timeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					while (true) {
						Thread.sleep(100);
						if (Layout_float.getVisibility() == View.GONE) {
							Message m = new Message();
							m.what = 0;
							m.arg1 = 1;
							handler.sendMessage(Message.obtain(m));

						}
						if (layout_va_active) {
							layout_va_time += 100;
							if (layout_va_time == 500) {
								Message m = new Message();
								m.what = 1;
								m.arg1 = 0;
								handler.sendMessage(Message.obtain(m));

							}
							if (layout_va_time == 3500) {
								layout_va_time = 0;
								layout_va_active = false;
								Message m = new Message();
								m.what = 2;
								m.arg1 = 0;
								handler.sendMessage(Message.obtain(m));

							}
						}

					}
				} catch (Exception e) {
				}

			}
		});
		timeThread.start();
		
		addAdViewAndLoadAd();
		
		
	}
	/**
	 * Builds the banner in code, centred at the top of the root relative layout, and starts a
	 * load. The listener's onReceiveAd then drives the first showAd.
	 */
	private void addAdViewAndLoadAd() {
	    // Create the ``adView``, listening for ad events.
	    
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.describeLayout);
		adView = new AdView(this, AdSize.BANNER, MY_BANNER_UNIT_ID);
	    adView.setAdListener(adListener);	    

	    // Configure the new ad view, and add it to the layout.
	    RelativeLayout.LayoutParams params = 
	      new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.WRAP_CONTENT,
	        RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
	    adView.setLayoutParams(params);
	    layout.addView(adView);

	    AdRequest request = new AdRequest();
	    adView.loadAd(request);
	}
	/**
	 * Called on ad receipt and on each move to the next doodle. It only acts after an ad has
	 * loaded.
	 */
	private void showAd() {
	    if (adView != null && adLoaded) {
	        // Replace any pending show with one that fires after AD_DURATION milliseconds.
	      handler.removeCallbacks(adTimerTask_start);
	      handler.postDelayed(adTimerTask_start, AD_DURATION);
	    }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu toggles the toolbar, but the key is swallowed while the result or end panel is up,
		// so the toolbar cannot open over them.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
    		//打开 或 关闭工具条
    		if(Layout_float.getVisibility() == View.VISIBLE||Layout_float_end.getVisibility() == View.VISIBLE)
    		{
    			return true;
    		}
    		describeDoodleToolbar.setVisibility(describeDoodleToolbar.getVisibility() == View.GONE?View.VISIBLE:View.GONE);
    		return super.onKeyDown(keyCode, event);
    		
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back closes the toolbar first, then the result panel. It only falls through to the
        	// default handling when neither is visible.
        	if(describeDoodleToolbar.getVisibility() == View.VISIBLE)
    		{
        		describeDoodleToolbar.setVisibility(View.GONE);
        		return true;
    		}
        	if(Layout_float.getVisibility() == View.VISIBLE)
    		{
    			Layout_float.setVisibility(View.GONE);
    			return true;
    		}
        	
            return super.onKeyDown(keyCode, event);
        }
        else
        {
        	return super.onKeyDown(keyCode, event);
        }

	}

	/**
	 * Takes the pen colour and the reference colour from the application's colour array, sets the
	 * level label, then hands the reference drawing to the pad. Runs at start and after each next
	 * that finds a drawing.
	 */
	private void init() {
		// 初始化界面
		int[] colors = AppApplication.getInstance().getColors();
		int color = colors[0];
		m_doodlePad.setStrokeColor(color);

		//判断 字集对应的 颜色
		int referColor = colors[1];
		  
		//判断 哪种界面 设置Text
		switch (AppApplication.getInstance().getDoodleType()) {
		case 0:
			tv_level_name.setText(getString(R.string.DOODLE_TYPE_DOODLE)+"-"+curDoodleIndex);
			break;
		case 1:
			tv_level_name.setText(getString(R.string.DOODLE_TYPE_WORD)+"-"+curDoodleIndex);
			break;
		case 2:
			tv_level_name.setText(getString(R.string.DOODLE_TYPE_SHAPE)+"-"+curDoodleIndex);
			break;
		case 3:
			tv_level_name.setText(getString(R.string.DOODLE_TYPE_ZHCN)+"-"+curDoodleIndex);
			break;
		default:
			tv_level_name.setText(getString(R.string.DOODLE_TYPE_DOODLE)+"-"+curDoodleIndex);
			break;
		}
		
		//设置 脏板上的 根据字符串生成的 临摹字
		m_doodlePad.setDescribeReferChar(dChar, referColor);
		

		
	}
	

	@Override
	public void onTouchDown(DoodlePadView doodlePad, MotionEvent event) {
		// Free doodle mode only. Each touch picks a random colour from Colors and a size from 1 to
		// 50. For example, nextInt() returning -123 gives remainder -23, abs 23, size 24.
		if(AppApplication.getInstance().getDoodleType() == 0)
    	{
        	m_doodlePad.setStrokeColor(AppApplication.getInstance().Colors[Math.abs(random.nextInt())%AppApplication.getInstance().Colors.length]);//设置涂鸦画笔颜色
    		m_doodlePad.setStrokeSize(Math.abs(random.nextInt()%50)+1,DoodlePadView.STROKE_TYPE_PEN);//设置涂鸦画笔大小
    	}

	}

	@Override
	public void onTouchUp(DoodlePadView doodlePad, MotionEvent event) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.describe_clear:
			pb_time.setProgress(0);
			describeDoodleToolbar.setVisibility(View.GONE);
			m_doodlePad.clearAllStrokes();
			break;
		case R.id.done:
			done();
			break;
		case R.id.describe_penColor:

			new ColorPickerDialog(this,
					new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							m_doodlePad.setStrokeColor(color);
						}
					}, Color.BLACK).show();
			break;
		case R.id.describe_bkColor:
			new ColorPickerDialog(this,
					new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							m_doodlePad.setBkColor(color);
						}
					}, Color.WHITE).show();
			break;
		case R.id.describe_penSize:
			onPenSizeClick();
			break;
		// Flips the shared sound flag and informs the background service through the broker. It
		// sends what 1 after switching off and what 2 after switching on.
		case R.id.tb_btn_sound:
			
			//需要统一管理音乐
			if (AppApplication.getInstance().sound) {
				tb_btn_sound.setBackgroundResource(R.drawable.btn_sound_off_01);
				AppApplication.getInstance().sound = !AppApplication.getInstance().sound;

				Message m = new Message();
				m.what = 1;
				m.arg1 = 0;
				m.arg2 = 0;
				Broker.instance.post(AddressPool.bgService,m);
			} else {
				tb_btn_sound.setBackgroundResource(R.drawable.btn_sound_01);
				AppApplication.getInstance().sound = !AppApplication.getInstance().sound;
				

				Message m = new Message();
				m.what = 2;
				m.arg1 = 0;
				m.arg2 = 0;
				Broker.instance.post(AddressPool.bgService,m);
			}

			break;

		case R.id.tb_btn_setting:
			Layout_float.setVisibility(View.GONE);
			
			Intent in = new Intent(this,setting.class);
            startActivity(in);
			break;

		case R.id.btn_list_big:
			finish();
			break;
		case R.id.btn_list_big2:
			finish();
			break;
		case R.id.btn_retry_big:
			// Retry hides the result panel, which lets the timer thread resume ticking the bar
			// from zero.
			pb_time.setProgress(0);

			m_doodlePad.clearAllStrokes();
			Layout_float.setVisibility(View.GONE);

			break;
		// Both next buttons reset done_flag and the bar, then load the following index. A null
		// load means the set is used up: the end panel shows, and dChar stays null, which makes
		// done() do nothing. In either case showAd is asked to run again.
		case R.id.next_doodle:
		case R.id.btn_next_big:
			done_flag = 0;
			
			pb_time.setProgress(0);
			describeDoodleToolbar.setVisibility(View.GONE);

			m_doodlePad.clearAllStrokes();
			Layout_float.setVisibility(View.GONE);
			curDoodleIndex++;
			dChar = DataUtil.loadDoodleDataWithIndex(AppApplication.getInstance().getDoodleType(), curDoodleIndex);
			if(dChar== null)
			{
				pb_time.setVisibility(View.INVISIBLE);
				Layout_float_end.setVisibility(View.VISIBLE);
			}
			else
			{
				init();	
			}
			showAd();
			break;
		case R.id.btn_buy_big:
			break;

		}
	}

	/**
	 * Steps the pen size by one and wraps to 1 at 50, so it cycles from 1 to 49. For example, 48
	 * goes to 49 and 49 goes to 1.
	 */
	protected void onPenSizeClick() {
		int size = m_doodlePad.getStrokeSize();
		size++;
		if (size >= 50) {
			size = 1;
		}
		m_doodlePad.setStrokeSize(size,DoodlePadView.STROKE_TYPE_PEN);
		m_pensizeBtn.setText("penSize:" + m_doodlePad.getStrokeSize());
	}

	/**
	 * Called from the done button and from the handler when the bar fills. Wraps the pad's strokes
	 * and canvas size in a new DChar and gets a similarity score from the application's compare.
	 * It then shows that score as filled stars and stores the star count under the reference's id.
	 */
	public void done() {
				
		// Scoring runs only while the result panel is hidden, so a second done() from the button
		// or the timer cannot rescore the same drawing. Past the last doodle there is none to score
		// against (dChar is null) while the end panel shows.
		if(Layout_float.getVisibility() != View.VISIBLE && dChar != null)
		{
			describeDoodleToolbar.setVisibility(View.GONE);
			Layout_float.setVisibility(View.VISIBLE);
			List<Stroke> datas = m_doodlePad.getCharactersData();
			DChar dchar = new DChar();
			dchar.setDatas(datas);
			dchar.setCanvasWidth(m_doodlePad.getCanvasWidth());
			dchar.setCanvasHeight(m_doodlePad.getCanvasHeight());
			// Map the 0-100 similarity score to 0-5 stars.
			int score = AppApplication.getInstance().compare(dchar,dChar);
			
			// Each band is 18 points wide: 40 falls in 37 to 54 and gives two stars, and 91 gives
			// five. A score below 0 or above 100 matches no band, so the stars keep their previous
			// images and the raw score is stored.
			if(score >=0 && score<=18)
			{
				star0.setImageResource(R.drawable.star_blank);
				star1.setImageResource(R.drawable.star_blank);
				star2.setImageResource(R.drawable.star_blank);
				star3.setImageResource(R.drawable.star_blank);
				star4.setImageResource(R.drawable.star_blank);
				score=0;
			}
			else
			if(score >18 && score<=36)
			{
				star0.setImageResource(R.drawable.star);
				star1.setImageResource(R.drawable.star_blank);
				star2.setImageResource(R.drawable.star_blank);
				star3.setImageResource(R.drawable.star_blank);
				star4.setImageResource(R.drawable.star_blank);
				score=1;
			}
			else
				if(score >36 && score<=54)
				{
					star0.setImageResource(R.drawable.star);
					star1.setImageResource(R.drawable.star);
					star2.setImageResource(R.drawable.star_blank);
					star3.setImageResource(R.drawable.star_blank);
					star4.setImageResource(R.drawable.star_blank);
					score=2;
				}
				else
				if(score >54 && score<=72)
				{
					star0.setImageResource(R.drawable.star);
					star1.setImageResource(R.drawable.star);
					star2.setImageResource(R.drawable.star);
					star3.setImageResource(R.drawable.star_blank);
					star4.setImageResource(R.drawable.star_blank);
					score=3;
				}
				else
				if(score >72 && score<=90)
				{
					star0.setImageResource(R.drawable.star);
					star1.setImageResource(R.drawable.star);
					star2.setImageResource(R.drawable.star);
					star3.setImageResource(R.drawable.star);
					star4.setImageResource(R.drawable.star_blank);
					score=4;
				}
				else
				if(score >90 && score<=100)
				{
					star0.setImageResource(R.drawable.star);
					star1.setImageResource(R.drawable.star);
					star2.setImageResource(R.drawable.star);
					star3.setImageResource(R.drawable.star);
					star4.setImageResource(R.drawable.star);
					score=5;
				}
			DataUtil.initScore((int)dChar.getId(),score);
			
		}
		
	}
	/**
	 * Interrupting makes the thread's sleep throw, which the empty catch absorbs, ending run. The
	 * ad runnables are removed so they do not fire on a destroyed view.
	 */
	@Override
    protected void onDestroy() {
        // 把遗留的线程停掉
        try
        {
        	if(timeThread!=null)
        	{
        		timeThread.interrupt();
        	}
        }
        catch(Exception e)
        {}
        // The pending ad show and hide go with the ad view.
        handler.removeCallbacks(adTimerTask_start);
        handler.removeCallbacks(adTimerTask);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        System.gc();
    }
	/**
	 * Runs on the main thread and handles the timer thread's messages as well as the ad runnables.
	 * what 0 advances the bar one step, or triggers done() once when the bar is full. what 1 and
	 * what 2 switch the hint animator to child 1 and back to child 0.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			{
				if(pb_time.getProgress()==pb_time.getMax())
				{
					if(done_flag!=1)
					{
						done_flag = 1;
						if(AppApplication.getInstance().getDoodleType()!=0)
						{
							done();
						}
					}
				}
				else
				{
					pb_time.incrementProgressBy(1);
					pb_time.invalidate();
				}
				
				break;
			}
			case 1:
			{
				layout_va.setDisplayedChild(1);
				break;
			}
			case 2:
			{
				layout_va.setDisplayedChild(0);
				break;
			}
			}
		}
	};

	/**
	 * Starts a new hint cycle. Resetting the counter to 0 makes the timer thread show the hint 500
	 * ms later and hide it at 3500 ms.
	 */
	public void setLayout_va_active(String s)
	{
		layout_va_active=true;
		layout_va_time = 0;
		tv_discdoodle_hint.setText(s);
	}

	/**
	 * The bar's maximum is timeleft times 10 because each tick is 100 ms, so timeleft 30 gives a
	 * max of 300, about 30 seconds. Both settings are read again on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pb_time.setMax(AppApplication.getInstance().timeleft*10);
		AppApplication.getInstance().setStrokesOrderCompare(AppApplication.getInstance().stroke_order);
	}
}
