/*
 * Runs a Control Center as a system overlay window. By default the window is a small touch strip
 * at the top corner on the end side of the screen; touching it grows the window to full screen and
 * shows an action panel over the wallpaper. Long presses on the action panel open a music panel or
 * a brightness or volume slider. onCreate builds everything once: the foreground notification, a
 * music update thread, the overlay window and the three detail panels, with the music panel laid
 * out entirely in code. The service is also the music player's listener, so playback commands and
 * play-state callbacks pass through it to the music panel and to the view returned by
 * actionView.getvMusic().
 */
package obdelor.info.ioslauncher.ioscontrolcenter.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import common.app.base.control.music.MusicInfo;
import common.app.base.control.music.MusicPlayer;
import common.app.base.control.task.MusicCallback;
import common.app.base.control.task.MusicUpdater;
import common.app.base.control.view.panel.ControlListener;
import common.app.base.control.view.panel.MusicPanel;
import common.app.base.control.view.panel.SliderView;
import common.app.base.control.view.panel.SlideUpPanel;

import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.ioscontrolcenter.custom.ViewAction;
import obdelor.info.ioslauncher.ioscontrolcenter.custom.ViewBg;

/**
 * Service chính hiển thị Control Center
 * Implements MusicPlayer.Listener cho phát nhạc
 */
public class ServiceC extends Service implements ViewAction.ViewActionListener, ControlListener, MusicPlayer.Listener {

    // ===== VIEW =====
    public RelativeLayout rootLayout; // layout bao ngoài chính
    /**
     * Sized with the window's small default size; its ACTION_DOWN is what expands the window and
     * opens the action panel.
     */
    public View touchOverlay; // vùng touch nhận sự kiện kéo

    public ViewAction actionView; // view chứa các nút chức năng
    public SliderView brightnessSlider; // slider điều chỉnh độ sáng
    public SliderView volumeSlider; // slider điều chỉnh âm lượng
    public MusicPanel musicPanel; // panel điều khiển nhạc (play, next, volume, progress)
    public ViewBg bgView; // background che toàn màn hình

    // ===== WINDOW =====
    public WindowManager windowManager;
    /**
     * One params object is reused for every window update; the touch handlers and restoreWindow
     * only switch its width and height between full screen and panelWidth by panelHeight.
     */
    public WindowManager.LayoutParams layoutParams;
    public View rootView; // view root của service (WindowManager)
    /**
     * Guards addView and removeView so the root view is attached at most once and is removed only
     * while attached.
     */
    public boolean overlayAdded; // service đã add view lên WindowManager chưa
    /**
     * Pixel sizes read from dimension resources in onCreate; restoreWindow always shrinks the
     * window back to exactly these.
     */
    public int panelHeight, panelWidth; // kích thước panel mặc định

    // ===== TOUCH =====
    public int touchStartY;
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN on rootLayout, with touchStartY holding
     * that DOWN's y. More than 2 moves starts shifting the action targets, and more than 4 makes
     * ACTION_UP handle the gesture as a drag instead of a tap.
     */
    public int touchCount;

    // ===== MUSIC (MusicPlayer) =====
    public MusicPlayer musicPlayer;

    // ===== Lifecycle =====

    /**
     * Khởi tạo service, setup MusicPlayer, notification channel, UI
     */
    @Override
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public void onCreate() {
        super.onCreate();

        // Khởi tạo MusicPlayer
        musicPlayer = new MusicPlayer(this);
        // The listener is set before the updater thread starts, so callbacks from the player
        // already reach this service, which forwards play state to the panels.
        musicPlayer.listener = this;
        // Default id below Android O; on O and later it is replaced by the same string that
        // createNotificationChannel returns, so both paths name one channel.
        String notificationChannelId = "i channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelId = createNotificationChannel();
            Notification.Builder notificationBuilder = new Notification.Builder(this, notificationChannelId);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            // On O and later the service goes to the foreground with notification id 1; below O no
            // notification is posted.
            startForeground(1, notificationBuilder.build());
        }
        // The Handler is created on the thread running onCreate, which for a service is the main
        // thread, so messages posted by the updater thread are handled by MusicCallback there,
        // where views may be touched.
        Handler updateHandler = new Handler(new MusicCallback(this));
        MusicUpdater updater = new MusicUpdater(this, updateHandler);
        new Thread(updater).start();

        // tính toán kích thước mặc định của panel
        panelWidth = (int) getResources().getDimension(R.dimen.width_noti);
        panelHeight = (int) getResources().getDimension(R.dimen.height_noti);

        // khởi tạo view
        rootView = LayoutInflater.from(this).inflate(R.layout.service_layout, null);

        // khởi tạo WindowManager
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = panelWidth;
        layoutParams.height = panelHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, even while this window
            // covers the whole screen.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            // Below O the older system window type is used, and translucent status and navigation
            // bar flags are added.
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // END|TOP pins the small default window to the top corner, so only that corner catches the
        // first touch.
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        // overlayAdded is still false on a new instance, so the view is always added here; the
        // flag matters for onDestroy.
        if (!overlayAdded) {
            overlayAdded = true;
            windowManager.addView(rootView, layoutParams);

        }
        bgView = rootView.findViewById(R.id.v_bg);
        // The wallpaper bitmap is fetched once and handed to bgView; nothing else in this class
        // refreshes it.
        bgView.setBitmap(((BitmapDrawable) WallpaperManager.getInstance(this).getDrawable()).getBitmap());


        // action
        actionView = rootView.findViewById(R.id.v_action);
        // Registers this service as the action view's listener; onLongAction opens the detail
        // panels and onLong does nothing.
        actionView.setActionResult(this);

        // root
        rootLayout = rootView.findViewById(R.id.v);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each gesture starts fresh, so the totals from a previous gesture never
                        // carry over into this one.
                        touchStartY = (int) motionEvent.getY();
                        touchCount = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag is judged only by its net direction. For example, DOWN at y 300
                        // and UP at y 120 gives -180, so the whole overlay hides. A net move
                        // downward snaps the targets back, and an UP at exactly the start y does
                        // nothing.
                        if (touchCount > 4) {
                            int deltaTouch = (int) (motionEvent.getY() - touchStartY);
                            if (deltaTouch > 0) {
                                // từ trên xuống
                                actionView.resetPosition();
                            } else if (deltaTouch < 0) {
                                // từ dưới lên
                                hidePanel();
                            }
                        } else {
                            // A tap toggles. While the action panel shows, the whole overlay
                            // hides. Otherwise the action panel fades back in and whichever detail
                            // panel is visible fades out.
                            if (actionView.getVisibility() == View.VISIBLE)
                                hidePanel();
                            else {
                                actionView.startAnimation(AnimationUtils.loadAnimation(ServiceC.this, R.anim.fade_in));
                                actionView.setVisibility(View.VISIBLE);

                                if (brightnessSlider.getVisibility() == View.VISIBLE) {
                                    brightnessSlider.setVisibility(View.GONE);
                                    brightnessSlider.startAnimation(AnimationUtils.loadAnimation(ServiceC.this, R.anim.fade_out));
                                }
                                if (volumeSlider.getVisibility() == View.VISIBLE) {
                                    volumeSlider.setVisibility(View.GONE);
                                    volumeSlider.startAnimation(AnimationUtils.loadAnimation(ServiceC.this, R.anim.fade_out));
                                }
                                if (musicPanel.getVisibility() == View.VISIBLE) {
                                    musicPanel.setVisibility(View.GONE);
                                    musicPanel.startAnimation(AnimationUtils.loadAnimation(ServiceC.this, R.anim.fade_out));
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The first two moves leave the targets where they are. From the third on,
                        // every target moves by the total distance from the DOWN point, not by the
                        // step since the last event. With 3 or 4 moves the targets have shifted,
                        // yet ACTION_UP still handles the gesture as a tap.
                        if (++touchCount > 2) {
                            // dịch chuyển các nút theo khoảng kéo
                            int offset = (int) (motionEvent.getY() - touchStartY);
                            // All sixteen targets get the same offset, so the grid moves as one
                            // block.
                            actionView.moveTarget01.moveBy(offset);
                            actionView.moveTarget02.moveBy(offset);
                            actionView.moveTarget03.moveBy(offset);
                            actionView.moveTarget04.moveBy(offset);
                            actionView.moveTarget05.moveBy(offset);
                            actionView.moveTarget06.moveBy(offset);
                            actionView.moveTarget07.moveBy(offset);
                            actionView.moveTarget08.moveBy(offset);
                            actionView.moveTarget09.moveBy(offset);
                            actionView.moveTarget10.moveBy(offset);
                            actionView.moveTarget11.moveBy(offset);
                            actionView.moveTarget12.moveBy(offset);
                            actionView.moveTarget13.moveBy(offset);
                            actionView.moveTarget14.moveBy(offset);
                            actionView.moveTarget15.moveBy(offset);
                            actionView.moveTarget16.moveBy(offset);
                        }
                        break;
                }
                // Returning true consumes the DOWN, so this view goes on to receive the MOVE and
                // UP events that follow.
                return true;
            }
        });

        // touch
        touchOverlay = rootView.findViewById(R.id.v_touch);
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The window grows to full screen first, so the panels and background have
                        // room; then only the action panel is left visible.
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        windowManager.updateViewLayout(rootView, layoutParams);

                        actionView.setVisibility(View.VISIBLE);
                        brightnessSlider.setVisibility(View.GONE);
                        volumeSlider.setVisibility(View.GONE);
                        musicPanel.setVisibility(View.GONE);

                        // The action view is refreshed from the system ringer mode and its own
                        // update methods before it shows, so it reflects changes made while it was
                        // hidden.
                        actionView.moveTarget02.setRingerMode(actionView.audioManager.getRingerMode());
                        actionView.updateStatus();
                        actionView.updateIcons();
                        actionView.updateLayout();
                        actionView.updateItem(null, 3);
                        actionView.updateView(null);
                        bgView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the targets are put back. If rootLayout is still hidden, for
                        // example because the finger never reached screen y 20, the window shrinks
                        // straight back to its default size.
                        actionView.resetPosition();
                        if (rootLayout.getVisibility() == View.GONE)
                            restoreWindow();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen y is used because the view's own y would be measured from the
                        // strip, not from the screen.
                        actionView.onDrag((int) motionEvent.getRawY());
                        // rootLayout fades in once the finger reaches 20 pixels down the screen,
                        // and only if it is hidden, so later MOVE events don't restart the
                        // animation.
                        if (motionEvent.getRawY() >= 20) {
                            if (rootLayout.getVisibility() == View.GONE) {
                                rootLayout.startAnimation(AnimationUtils.loadAnimation(ServiceC.this, android.R.anim.fade_in));
                                rootLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                return true;
            }
        });

        // Both sliders share one size taken from the screen: on a 1080 by 2340 screen that is 388
        // by 1170 pixels.
        int sliderWidth = getResources().getDisplayMetrics().widthPixels * 36 / 100;
        int sliderHeight = getResources().getDisplayMetrics().heightPixels * 50 / 100;

        // The touch handlers above use brightnessSlider, volumeSlider and musicPanel, which are
        // only assigned from here on. This works because no touch event is handled on the main
        // thread before onCreate returns.
        brightnessSlider = new SliderView(this);
        brightnessSlider.setControlListener(this);
        // onSliderChange compares its type argument with 700, the id set here; the volume slider's
        // 701 falls into its other branch.
        brightnessSlider.setId(700);
        brightnessSlider.type = 7;
        brightnessSlider.setIcons(new int[]{R.drawable.ic_sun_0, R.drawable.ic_sun_1, R.drawable.ic_sun_2});
        brightnessSlider.setVisibility(View.GONE);
        RelativeLayout.LayoutParams brightnessParams = new RelativeLayout.LayoutParams(sliderWidth, sliderHeight);
        brightnessParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(brightnessSlider, brightnessParams);

        volumeSlider = new SliderView(this);
        volumeSlider.setControlListener(this);
        volumeSlider.setId(701);
        volumeSlider.type = 7;
        volumeSlider.setIcons(new int[]{R.drawable.ic_volum_0, R.drawable.ic_volum_1, R.drawable.ic_volum_2, R.drawable.ic_volum_3});
        volumeSlider.setVisibility(View.GONE);
        RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(sliderWidth, sliderHeight);
        volumeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Both sliders start GONE and centred in rootLayout; onLongAction loads a value into one
        // and showView makes it visible.
        rootLayout.addView(volumeSlider, volumeParams);

        // The music panel is built in code below. Its children get fixed ids from 900 to 910 so
        // that RelativeLayout rules can place them relative to one another.
        musicPanel = new MusicPanel(this);
        musicPanel.setServiceC(this);
        musicPanel.setId(702);
        musicPanel.type = 7;
        musicPanel.setVisibility(View.GONE);
        int musicPanelWidth = (int) (getResources().getDisplayMetrics().widthPixels * 85.6 / 100);
        // The panel is 85.6% of the screen width with a 285:337 width-to-height ratio; on a
        // 1080-pixel-wide screen that is 924 by 1092 (924 * 337 / 285 after integer division).
        int musicPanelHeight = musicPanelWidth * 337 / 285;

        // dựng giao diện music panel
        // Sizes below are percentages of the panel width so the layout scales with the screen; at
        // 924 wide this margin is 68 and the icon 175.
        int iconMargin = (int) (7.4F * musicPanelWidth / 100.0F);
        ImageView appIcon = new ImageView(musicPanel.getContext());
        appIcon.setBackgroundResource(R.drawable.bg_while);
        appIcon.setId(900);
        appIcon.setImageResource(R.mipmap.ic_launcher);
        int appIconSize = musicPanelWidth * 19 / 100;
        RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(appIconSize, appIconSize);
        // The right margin is the smaller one, 3.9% of the width (36 pixels at 924), which keeps
        // the text column close to the icon.
        appIconParams.setMargins(iconMargin, iconMargin, (int) (musicPanelWidth * 3.9F / 100.0F), iconMargin);
        // 4.9% padding, 45 pixels at 924 wide, insets the launcher image inside its 175-pixel
        // background.
        int appIconPadding = (int) (4.9 * musicPanelWidth / 100.0);
        appIcon.setPadding(appIconPadding, appIconPadding, appIconPadding, appIconPadding);
        musicPanel.addView(appIcon, appIconParams);

        // Views assigned to musicPanel fields stay reachable from the panel later; views held only
        // in local variables here are reachable only through their parent.
        musicPanel.artistText = new TextView(musicPanel.getContext());
        musicPanel.artistText.setId(901);
        musicPanel.artistText.setTextColor(Color.parseColor("#9FF1F1F1"));
        musicPanel.artistText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        musicPanel.artistText.setText("");
        musicPanel.artistText.setSingleLine();
        musicPanel.artistText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        RelativeLayout.LayoutParams artistParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 21% right margin (194 pixels at 924 wide) keeps the artist and title text clear of the
        // panel's right side.
        int textRightMargin = musicPanelWidth * 21 / 100;
        artistParams.setMargins(0, 0, textRightMargin, 0);
        artistParams.addRule(RelativeLayout.RIGHT_OF, 900);
        artistParams.addRule(RelativeLayout.ALIGN_BOTTOM, 900);
        musicPanel.addView(musicPanel.artistText, artistParams);

        musicPanel.titleText = new TextView(musicPanel.getContext());
        musicPanel.titleText.setId(902);
        musicPanel.titleText.setTextColor(Color.WHITE);
        musicPanel.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        musicPanel.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        musicPanel.titleText.setText("Music");
        musicPanel.titleText.setSingleLine();
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The -5 bottom margin pulls the title 5 pixels down onto the artist line below it,
        // tightening the gap.
        titleParams.setMargins(0, 0, textRightMargin, -5);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 900);
        // Vertical stacking comes from ABOVE chains: deviceText sits above the title (902), the
        // title sits above the artist (901), and the artist is aligned to the icon's bottom, so
        // the stack ends level with the icon.
        titleParams.addRule(RelativeLayout.ABOVE, 901);
        musicPanel.addView(musicPanel.titleText, titleParams);

        TextView deviceText = new TextView(musicPanel.getContext());
        deviceText.setTextColor(Color.parseColor("#9CF1F1F1"));
        deviceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
        deviceText.setText("myPhone");
        RelativeLayout.LayoutParams deviceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        deviceParams.addRule(RelativeLayout.CENTER_VERTICAL);
        deviceParams.addRule(RelativeLayout.RIGHT_OF, 900);
        deviceParams.addRule(RelativeLayout.ABOVE, 902);
        musicPanel.addView(deviceText, deviceParams);

        View divider = new View(musicPanel.getContext());
        divider.setId(903);
        divider.setBackgroundColor(Color.parseColor("#36FFFFFF"));
        // A 2-pixel line under the icon row; the progress bar and the control row are both placed
        // BELOW it through id 903.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        dividerParams.addRule(RelativeLayout.BELOW, 900);
        musicPanel.addView(divider, dividerParams);

        // At 924 wide the volume icons are 84 pixels square, and the row gets 61-pixel side
        // margins and a 63-pixel bottom margin (5.8% of the 1092 height).
        int volumeIconSize = musicPanelWidth / 11;
        LinearLayout volumeLayout = new LinearLayout(musicPanel.getContext());
        volumeLayout.setOrientation(LinearLayout.HORIZONTAL);
        volumeLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams volumeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        volumeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int volumeSideMargin = (int) (musicPanelWidth * 6.7 / 100.0);
        volumeLayoutParams.setMargins(volumeSideMargin, 0, volumeSideMargin, (int) (musicPanelHeight * 5.8 / 100.0));
        musicPanel.addView(volumeLayout, volumeLayoutParams);

        ImageView volumeDownIcon = new ImageView(musicPanel.getContext());
        volumeDownIcon.setId(904);
        volumeDownIcon.setImageResource(R.drawable.ic_volume_down_black_24dp);
        volumeLayout.addView(volumeDownIcon, new LinearLayout.LayoutParams(volumeIconSize, volumeIconSize));

        musicPanel.volumeSeekBar = new SeekBar(musicPanel.getContext());
        musicPanel.volumeSeekBar.setId(906);
        // Both seek bars report to musicPanel and run from 0 to 100.
        musicPanel.volumeSeekBar.setOnSeekBarChangeListener(musicPanel);
        musicPanel.volumeSeekBar.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setSplitTrack exists only from Lollipop on; turning it off draws the track unbroken
            // under the thumb.
            musicPanel.volumeSeekBar.setSplitTrack(false);
        }
        musicPanel.volumeSeekBar.setThumb(musicPanel.getResources().getDrawable(R.drawable.thumb_volume));
        musicPanel.volumeSeekBar.setProgressDrawable(musicPanel.getResources().getDrawable(R.drawable.seekbar_style));
        // Width 0 with weight 1 gives the seek bar all the space in the row left over between the
        // two fixed-size icons.
        volumeLayout.addView(musicPanel.volumeSeekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        ImageView volumeUpIcon = new ImageView(musicPanel.getContext());
        volumeUpIcon.setId(905);
        volumeUpIcon.setImageResource(R.drawable.ic_volume_up_black_24dp);
        volumeLayout.addView(volumeUpIcon, new LinearLayout.LayoutParams(volumeIconSize, volumeIconSize));

        musicPanel.progressSeekBar = new SeekBar(musicPanel.getContext());
        musicPanel.progressSeekBar.setId(907);
        musicPanel.progressSeekBar.setOnSeekBarChangeListener(musicPanel);
        musicPanel.progressSeekBar.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            musicPanel.progressSeekBar.setSplitTrack(false);
        }
        musicPanel.progressSeekBar.setThumb(musicPanel.getResources().getDrawable(R.drawable.thumb_time));
        musicPanel.progressSeekBar.setProgressDrawable(musicPanel.getResources().getDrawable(R.drawable.seekbar_style));
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.BELOW, 903);
        int progressMargin = musicPanelWidth * 7 / 100;
        // Margins of 64 pixels at 924 wide inset the progress bar from the sides and from the
        // divider above it.
        progressParams.setMargins(progressMargin, progressMargin, progressMargin, 0);
        musicPanel.addView(musicPanel.progressSeekBar, progressParams);

        musicPanel.currentTimeText = new TextView(musicPanel.getContext());
        musicPanel.currentTimeText.setTextColor(Color.parseColor("#5DFFFFFF"));
        musicPanel.currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
        musicPanel.currentTimeText.setText("00:00");
        RelativeLayout.LayoutParams currentTimeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The times sit under the two ends of the progress bar, 46 pixels in at 924 wide: the
        // current time on the left and the duration on the right.
        int timeMargin = musicPanelWidth * 5 / 100;
        currentTimeParams.setMargins(timeMargin, 0, 0, 0);
        currentTimeParams.addRule(RelativeLayout.BELOW, 907);
        currentTimeParams.addRule(RelativeLayout.ALIGN_LEFT, 907);
        musicPanel.addView(musicPanel.currentTimeText, currentTimeParams);

        musicPanel.durationText = new TextView(musicPanel.getContext());
        musicPanel.durationText.setTextColor(Color.parseColor("#5DFFFFFF"));
        musicPanel.durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
        musicPanel.durationText.setText("00:00");
        RelativeLayout.LayoutParams durationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        durationParams.setMargins(0, 0, timeMargin, 0);
        durationParams.addRule(RelativeLayout.BELOW, 907);
        durationParams.addRule(RelativeLayout.ALIGN_RIGHT, 907);
        musicPanel.addView(musicPanel.durationText, durationParams);

        RelativeLayout controlsLayout = new RelativeLayout(musicPanel.getContext());
        // The control row fills the space under the divider; play is centred in it, and next and
        // previous are centred vertically beside play.
        RelativeLayout.LayoutParams controlsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        controlsParams.addRule(RelativeLayout.BELOW, 903);
        musicPanel.addView(controlsLayout, controlsParams);

        musicPanel.playButton = new ImageView(musicPanel.getContext());
        musicPanel.playButton.setOnClickListener(musicPanel);
        musicPanel.playButton.setId(908);
        musicPanel.playButton.setImageResource(R.drawable.ic_play);
        int buttonPadding = musicPanelWidth / 50;
        musicPanel.playButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        // At 924 wide each button is 157 pixels square with 18 pixels of padding, and next and
        // previous sit 61 pixels to either side of play.
        int buttonSize = musicPanelWidth * 17 / 100;
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        controlsLayout.addView(musicPanel.playButton, playParams);

        ImageView nextButton = new ImageView(musicPanel.getContext());
        nextButton.setOnClickListener(musicPanel);
        nextButton.setId(909);
        nextButton.setImageResource(R.drawable.ic_next);
        nextButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        int buttonSpacing = musicPanelWidth / 15;
        nextParams.setMargins(buttonSpacing, 0, 0, 0);
        nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Next and previous are anchored to play's id 908, so moving play moves the whole row.
        nextParams.addRule(RelativeLayout.RIGHT_OF, 908);
        controlsLayout.addView(nextButton, nextParams);

        ImageView previousButton = new ImageView(musicPanel.getContext());
        previousButton.setId(910);
        previousButton.setOnClickListener(musicPanel);
        previousButton.setImageResource(R.drawable.ic_pre);
        previousButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        RelativeLayout.LayoutParams previousParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        previousParams.addRule(RelativeLayout.CENTER_VERTICAL);
        previousParams.setMargins(0, 0, buttonSpacing, 0);
        previousParams.addRule(RelativeLayout.LEFT_OF, 908);
        controlsLayout.addView(previousButton, previousParams);

        RelativeLayout.LayoutParams layoutParamsMusic = new RelativeLayout.LayoutParams(musicPanelWidth, musicPanelHeight);
        layoutParamsMusic.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The panel is centred in rootLayout and stays hidden until onLongAction shows it.
        rootLayout.addView(musicPanel, layoutParamsMusic);
    }

    /**
     * Khi user long press vào item trong action panel
     * Hiển thị panel chi tiết tương ứng
     */
    @Override
    public void onLongAction(View view) {
        // Every long press vibrates for 100 ms, including long presses on ids that then open
        // nothing.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }


        SlideUpPanel currentPanel = null;
        // The view id picks the panel: 13 opens music, 17 brightness and 18 volume. Each is first
        // loaded with the action view's current value or the current song, so it opens showing the
        // present state. Any other id returns and changes nothing on screen.
        switch (view.getId()) {
            case 13: {
                currentPanel = musicPanel;
                musicPanel.setVolume(actionView.getVol());
                musicPanel.setSong(musicPlayer.getCurrentSong());
                break;
            }
            case 17: {
                currentPanel = brightnessSlider;
                brightnessSlider.setValue(actionView.getBri());
                break;
            }
            case 18: {
                currentPanel = volumeSlider;
                volumeSlider.setValue(actionView.getVol());
                break;
            }
            default: {
                return;
            }
        }
        showView(currentPanel);
    }

    @Override
    public void onLong(View view) {}

    /**
     * Khi nhạc tạm dừng
     */
    @Override
    public void onPause() {
        // A MusicPlayer.Listener callback, not a lifecycle step, since a Service has no onPause.
        // It reads the player's real playing flag instead of assuming paused, and pushes it to
        // both the panel and the action view; onResume does the same.
        musicPanel.setPlaying(musicPlayer.mediaPlayer.isPlaying());
        actionView.getvMusic().updatePlayState(musicPlayer.hasSongs(), musicPlayer.mediaPlayer.isPlaying());
    }

    /**
     * Tạo notification channel cho Android O+
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final synchronized String createNotificationChannel() {
        // IMPORTANCE_LOW lets the foreground notification post without sound. The same id is
        // returned even when no manager is found and the service asks to stop.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("i channel", "fake location ", NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        } else {
            stopSelf();
        }
        return "i channel";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getSharedPreferences("preference", MODE_PRIVATE).getBoolean("open", true);
        // Each start command makes the touch strip's background transparent and reapplies the
        // current window params.
        touchOverlay.setBackgroundColor(Color.TRANSPARENT);
        windowManager.updateViewLayout(rootView, layoutParams);
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate again and rebuilds the overlay.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (overlayAdded) {
            overlayAdded = false;
            windowManager.removeView(rootView);
        }
        // actionView was inflated with this service as its context, so the receiver is
        // unregistered from this service.
        actionView.getContext().unregisterReceiver(actionView.receiver);
        // Releasing stops the song; the field is cleared so a refresh still queued sees no player.
        if (musicPlayer.mediaPlayer != null) {
            musicPlayer.mediaPlayer.release();
            musicPlayer.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSliderChange(int sliderType, int value) {
        // Type 700 is the brightness slider's id; every other type is handled as volume. Codes 17
        // and 18 are the same ids that onLongAction uses for brightness and volume; the action
        // view both updates that item and stores the value.
        if (sliderType == 700) {
            actionView.setControlValue(17, value);
            actionView.setBri(value);
            return;
        }
        actionView.setControlValue(18, value);
        actionView.setVol(value);
    }

    /**
     * Swaps the action grid for one detail panel. The fade-out starts before GONE, so the grid
     * stays drawn until its animation ends instead of vanishing at once.
     */
    public final void showView(View view) {
        actionView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        actionView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    }

    // ===== ControlListener callbacks =====

    @Override
    public void onDismiss() {
        // A dismiss from a panel closes the whole overlay, not just that panel.
        hidePanel();
    }

    public void hidePanel() {
        // The window is shrunk only in onAnimationEnd, so the fade-out plays at full size.
        // rootLayout goes GONE right after the animation starts, so it takes no touches while it
        // fades.
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                restoreWindow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLayout.startAnimation(fadeOut);
        rootLayout.setVisibility(View.GONE);
    }

    // ===== MusicPlayer =====

    @Override
    public void previous() {
        // The index wraps: with 5 songs at index 0 it drops to -1 and becomes 4. With no songs,
        // nothing happens.
        if (musicPlayer.hasSongs()) {
            // lùi về bài trước, quay vòng về bài cuối
            if (--musicPlayer.currentIndex < 0) {
                musicPlayer.currentIndex = musicPlayer.songs.size() - 1;
            }
            musicPlayer.playCurrent();
        }
    }

    @Override
    public void onResume() {
        musicPanel.setPlaying(musicPlayer.mediaPlayer.isPlaying());
        actionView.getvMusic().updatePlayState(musicPlayer.hasSongs(), musicPlayer.mediaPlayer.isPlaying());
    }

    @Override
    public void playPause() {
        // Three cases: a playing song pauses, a paused player resumes, and playCurrent starts the
        // current song when no MediaPlayer exists. The listener, which onCreate set to this
        // service, then updates both views.
        if (!musicPlayer.hasSongs()) {
            return;
        }
        MediaPlayer mediaPlayer = musicPlayer.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            musicPlayer.listener.onPause();
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                musicPlayer.listener.onResume();
            } else {
                musicPlayer.playCurrent();
            }
        }
    }

    @Override
    public void onSongChanged() {
        // With no current song, the action view falls back to title "Music" and an empty artist,
        // the same defaults the panel's text views start with.
        musicPanel.setSong(musicPlayer.getCurrentSong());
        actionView.getvMusic().updatePlayState(musicPlayer.hasSongs(), musicPlayer.mediaPlayer.isPlaying());
        MusicInfo song = musicPlayer.getCurrentSong();
        if (song != null) {
            actionView.getvMusic().updateSongInfo(song.title, song.artist);
        } else {
            actionView.getvMusic().updateSongInfo("Music", "");
        }
    }

    @Override
    public void next() {
        // Unlike previous, this leaves any wrapping past the last song to MusicPlayer.playNext.
        musicPlayer.playNext();
    }

    /**
     * Undoes what the strip's ACTION_DOWN set up: the window returns to panelWidth by panelHeight
     * and the wallpaper background is hidden. It is called after hidePanel's fade and on an UP
     * that never showed rootLayout.
     */
    public void restoreWindow() {
        layoutParams.width = panelWidth;
        layoutParams.height = panelHeight;
        windowManager.updateViewLayout(rootView, layoutParams);
        bgView.setVisibility(View.GONE);
    }
}
