/*
 * Builds and runs the control centre's grid of tiles. The constructor creates the 16 tiles from
 * the parallel LABELS, IDS and KINDS arrays, registers a receiver for system state changes, then
 * reads the state, colours the tiles, places them and fills the level tiles. Taps come back to
 * onClick, which switches on the tile's view id: shortcut tiles open another screen and dismiss
 * the grid, switch tiles change the system setting and re-read it. Level and music actions and
 * long presses are handed to the ViewActionListener, which must be set through setActionResult
 * before the user can tap.
 */
package obdelor.info.ioslauncher.ioscontrolcenter.custom;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.app.base.control.night.NightFilter;
import common.app.base.control.view.panel.ControlListener;

import obdelor.info.ioslauncher.ioscontrolcenter.SettingActivity;
import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceNight;

/**
 * The control centre's grid of 16 tiles, four to a row. A tap does the tile's action, a long press
 * asks the listener for the tile's detail panel.
 */
public class ViewAction extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * onLongAction receives every long-pressed tile.
     */
    public interface ViewActionListener extends ControlListener {
        void onLongAction(View view);

        void onLong(View view);
    }

    // In grid order: the tile's label, its view id and its kind (1 switch, 2 shortcut, 3 level, 4 music).
    public static final String[] LABELS = {"Airplane", "Ring", "Wi-Fi", "Bluetooth", "Mobile data", "Rotation lock", "Do not disturb", "Night",
            "Flashlight", "Alarm", "Calculator", "Camera", "Music", "Brightness", "Volume", "Settings"};
    /**
     * Ids run 1 to 13, then 17, 18 and 16, so the last tile, Settings, has id 16 and the level
     * tiles have 17 and 18; onClick and updateItem switch on these ids, and 19 to 21 go to the
     * music tile's buttons.
     */
    public static final int[] IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 17, 18, 16};
    public static final int[] KINDS = {1, 1, 1, 1, 2, 1, 1, 1, 1, 2, 2, 2, 4, 3, 3, 2};
    /**
     * ARGB colours for a tile that is on and one that is off.
     */
    public static final int COLOR_ON = 0xFF1E88E5, COLOR_OFF = 0x99424242;

    /**
     * Aliases for tiles[0] to tiles[15] in grid order, set in the constructor; updateStatus and
     * onClick read the switch tiles through them.
     */
    public Tile moveTarget01, moveTarget02, moveTarget03, moveTarget04, moveTarget05, moveTarget06, moveTarget07, moveTarget08,
            moveTarget09, moveTarget10, moveTarget11, moveTarget12, moveTarget13, moveTarget14, moveTarget15, moveTarget16;
    public Tile[] tiles = new Tile[16];
    public ViewActionListener listener;
    public AudioManager audioManager;
    public WifiManager wifiManager;
    public NotificationManager notificationManager;
    public CameraManager cameraManager;
    public NightFilter nightFilter;
    /**
     * Torch state as last set by this view; nothing here reads it back from the system.
     */
    public boolean torchOn;

    /**
     * Any of the registered broadcasts re-reads all states and recolours all tiles, so changes
     * made outside the grid also show.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateStatus();
            updateIcons();
        }
    };

    /**
     * The order matters: tiles are built before the aliases point at them, and both exist before
     * updateStatus reads through the aliases.
     */
    public ViewAction(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        nightFilter = new NightFilter(context);
        // Children are added in grid order, each tile taking its id, label and kind from the same
        // index of the arrays.
        for (int n = 0; n < 16; n++) {
            tiles[n] = new Tile(n);
            addView(tiles[n]);
        }
        moveTarget01 = tiles[0];
        moveTarget02 = tiles[1];
        moveTarget03 = tiles[2];
        moveTarget04 = tiles[3];
        moveTarget05 = tiles[4];
        moveTarget06 = tiles[5];
        moveTarget07 = tiles[6];
        moveTarget08 = tiles[7];
        moveTarget09 = tiles[8];
        moveTarget10 = tiles[9];
        moveTarget11 = tiles[10];
        moveTarget12 = tiles[11];
        moveTarget13 = tiles[12];
        moveTarget14 = tiles[13];
        moveTarget15 = tiles[14];
        moveTarget16 = tiles[15];

        // Covers Wi-Fi, Bluetooth, airplane mode and ringer changes; the other tiles are only
        // re-read after a tap.
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        getContext().registerReceiver(receiver, filter);

        updateStatus();
        updateIcons();
        updateLayout();
        // Kind 3 matches the brightness and volume tiles, ids 17 and 18, so both show their level
        // from the start.
        updateItem(null, 3);
    }

    public void setActionResult(ViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * The music tile is tiles[12], id 13, the only one of kind 4 and so the only one with playWord
     * and a controls row.
     */
    public Tile getvMusic() {
        return moveTarget13;
    }

    /**
     * Reads every switch tile's state from the system.
     */
    public void updateStatus() {
        // A missing setting reads as 0, so the tile shows off.
        moveTarget01.on = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        // Sets both the tile's on state and its word from the ringer mode.
        moveTarget02.setRingerMode(audioManager.getRingerMode());
        moveTarget03.on = wifiManager.isWifiEnabled();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        moveTarget04.on = bluetooth != null && bluetooth.isEnabled();
        // The lock counts as on when auto-rotation is 0, the reverse of the setting.
        moveTarget06.on = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any interruption filter above INTERRUPTION_FILTER_ALL counts as on; below Android M
            // the tile keeps its last state.
            moveTarget07.on = notificationManager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
        }
        moveTarget08.on = nightFilter.isEnabled();
        // Tiles not set here, such as mobile data, keep on false.
        moveTarget09.on = torchOn;
    }

    /**
     * Colours every tile for its state.
     */
    public void updateIcons() {
        for (Tile tile : tiles) {
            // The music tile is coloured from the on that updatePlayState last set.
            tile.setBackgroundColor(tile.on ? COLOR_ON : COLOR_OFF);
        }
    }

    /**
     * Sizes and places the tiles in a 4 x 4 grid across the display's width.
     */
    public void updateLayout() {
        // On a 1080 px wide display each cell is 270 px and each tile 243 px.
        int cell = getResources().getDisplayMetrics().widthPixels / 4;
        int size = cell * 9 / 10;
        for (int n = 0; n < 16; n++) {
            LayoutParams params = new LayoutParams(size, size);
            // With those numbers, tile 5 (row 1, column 1) gets a left margin of 270 + 13 = 283
            // and a top margin of 2 * 270 - 243 = 297, while each row's bottom margin adds the 27
            // px gap.
            params.setMargins(n % 4 * cell + (cell - size) / 2, (n / 4 + 1) * cell - size, 0, cell - size);
            tiles[n].setLayoutParams(params);
        }
    }

    /**
     * Shows the system's level on a level tile, or on every tile of the kind when tile is null.
     */
    public void updateItem(View tile, int kind) {
        for (Tile each : tiles) {
            if (each == tile || (tile == null && each.kind == kind)) {
                // Id 17 gets the brightness; every other matched tile gets the volume.
                each.setLevel(each.getId() == 17 ? getBri() : getVol());
            }
        }
    }

    /**
     * Gives a tile, or every tile when null, back its unpressed look.
     */
    public void updateView(View tile) {
        for (Tile each : tiles) {
            // A null tile resets every tile.
            if (tile == null || each == tile) {
                each.setPressed(false);
            }
        }
    }

    /**
     * id must be a tile's id; the cast fails for any other view.
     */
    public void setControlValue(int id, int value) {
        ((Tile) findViewById(id)).setLevel(value);
    }

    public int getBri() {
        // The 0 to 255 setting is scaled to a percentage: 128 gives 12800 / 255 = 50.2, rounded to
        // 50.
        return Math.round(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) * 100 / 255f);
    }

    public void setBri(int value) {
        // The reverse scaling: 50 gives 127.5, rounded to 128; writing needs the system's
        // settings-write permission.
        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.round(value * 255 / 100f));
    }

    public int getVol() {
        // Scaled against the stream's maximum: 7 of 15 gives 46.7, rounded to 47.
        return Math.round(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void setVol(int value) {
        // value * max is an int product before the float division: 47 on a maximum of 15 gives
        // 7.05, rounded to step 7, with no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(value * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f), 0);
    }

    /**
     * While the user pulls down from the touch strip, the grid slides down from above the screen
     * with the finger.
     */
    public void onDrag(int rawY) {
        // With a 1200 px grid, a finger at y 400 gives -800; the minimum keeps the grid from
        // sliding below its resting place.
        setTranslationY(Math.min(0, rawY - getHeight()));
    }

    /**
     * Undoes onDrag and any per-tile offset from moveBy.
     */
    public void resetPosition() {
        setTranslationY(0);
        for (Tile tile : tiles) {
            tile.setTranslationY(0);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no click follows it.
        listener.onLongAction(view);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Cases that open another screen return at once, because open has already dismissed the
        // grid; cases that change a setting break to the refresh at the end. Ids with no case,
        // such as 13, 17 and 18, only refresh.
        switch (view.getId()) {
            case 1:
                open(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                return;
            case 2:
                // on means normal ringing, so a tap moves normal to vibrate and vibrate or silent
                // back to normal.
                audioManager.setRingerMode(moveTarget02.on ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
                break;
            case 3:
                // Toggles from the state last read, so the tile's on must be current; the Wi-Fi
                // broadcast refreshes it again once the change lands.
                wifiManager.setWifiEnabled(!moveTarget03.on);
                break;
            case 4:
                BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                if (bluetooth != null) {
                    // A device with no Bluetooth adapter does nothing here.
                    if (moveTarget04.on) {
                        bluetooth.disable();
                    } else {
                        bluetooth.enable();
                    }
                }
                break;
            case 5:
                open(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                return;
            case 6:
                // on means auto-rotation is 0, so a locked tile writes 1 to unlock and an unlocked
                // one writes 0 to lock.
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, moveTarget06.on ? 1 : 0);
                break;
            case 7:
                // Changing the filter needs policy access; without it, or below Android M, the
                // access screen is opened instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager.isNotificationPolicyAccessGranted()) {
                    notificationManager.setInterruptionFilter(moveTarget07.on ? NotificationManager.INTERRUPTION_FILTER_ALL : NotificationManager.INTERRUPTION_FILTER_NONE);
                } else {
                    open(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                    return;
                }
                break;
            case 8:
                // The flag is flipped before ServiceNight is started with the action "night".
                nightFilter.setEnabled(!nightFilter.isEnabled());
                getContext().startService(new Intent(getContext(), ServiceNight.class).setAction("night"));
                break;
            case 9:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Uses the first camera id; torchOn flips only after setTorchMode returns,
                        // and below Android M the tap only refreshes.
                        cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], !torchOn);
                        torchOn = !torchOn;
                    }
                } catch (CameraAccessException e) {
                    // A camera error leaves torchOn and the tiles as they were.
                    return;
                }
                break;
            case 10:
                open(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
                return;
            case 11:
                open(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
                return;
            case 12:
                open(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                return;
            case 16:
                open(new Intent(getContext(), SettingActivity.class));
                return;
            // 19 to 21 are the Prev, Play and Next words of the music tile, given this listener in
            // word().
            case 19:
                listener.previous();
                return;
            case 20:
                listener.playPause();
                return;
            case 21:
                listener.next();
                return;
        }
        // Re-reading the system right after the change shows what has already taken effect; slower
        // changes arrive through the receiver.
        updateStatus();
        updateIcons();
    }

    public void open(Intent intent) {
        // NEW_TASK lets startActivity work when the view's context is not an Activity; the
        // listener is then asked to dismiss the grid.
        getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.onDismiss();
    }

    /**
     * One tile: a word for a label, coloured for its state, dimmed while pressed.
     */
    public class Tile extends LinearLayout {
        public TextView text, playWord;
        public String label;
        public boolean on;
        public int kind, row;

        /**
         * index picks the tile's entries in LABELS, IDS and KINDS and its row in the 4-column
         * grid.
         */
        public Tile(int index) {
            super(ViewAction.this.getContext());
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setId(IDS[index]);
            label = LABELS[index];
            kind = KINDS[index];
            // Row 0 to 3, used by moveBy to stagger the offset.
            row = index / 4;
            text = word(label, 0);
            addView(text);
            setOnClickListener(ViewAction.this);
            setOnLongClickListener(ViewAction.this);
            // Only the music tile gets a second child, which updatePlayState reads as
            // getChildAt(1); playWord is set just before that call.
            if (kind == 4) {
                LinearLayout controls = new LinearLayout(getContext());
                controls.addView(word("Prev", 19));
                controls.addView(playWord = word("Play", 20));
                controls.addView(word("Next", 21));
                addView(controls);
                updatePlayState(false, false);
            }
        }

        public TextView word(String label, int id) {
            TextView word = new TextView(getContext());
            word.setText(label);
            word.setTextColor(Color.WHITE);
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            word.setGravity(Gravity.CENTER);
            word.setPadding(6, 6, 6, 6);
            // Id 0 marks a plain label, which gets no id and no click handling.
            if (id != 0) {
                word.setId(id);
                word.setOnClickListener(ViewAction.this);
            }
            return word;
        }

        public void moveBy(int offset) {
            // An offset of 400 moves row 0 by 50 px and row 3 by 200 px, so lower rows travel
            // further.
            setTranslationY(offset * (row + 1) / 8f);
        }

        public void setRingerMode(int mode) {
            // Only normal ringing counts as on; vibrate and silent only change the word.
            on = mode == AudioManager.RINGER_MODE_NORMAL;
            text.setText(on ? "Ring" : mode == AudioManager.RINGER_MODE_VIBRATE ? "Vibrate" : "Silent");
        }

        public void setLevel(int level) {
            text.setText(label + "\n" + level + "%");
        }

        public void updatePlayState(boolean hasSongs, boolean playing) {
            on = playing;
            playWord.setText(playing ? "Pause" : "Play");
            // Dims the Prev, Play and Next row to 40% when there is no music.
            getChildAt(1).setAlpha(hasSongs ? 1f : 0.4f);
            setBackgroundColor(on ? COLOR_ON : COLOR_OFF);
        }

        public void updateSongInfo(String title, String artist) {
            text.setText(title + "\n" + artist);
        }

        @Override
        public void setPressed(boolean pressed) {
            // Dims the tile to 60% while pressed; updateView sets pressed back to false.
            super.setPressed(pressed);
            setAlpha(pressed ? 0.6f : 1f);
        }
    }
}
