/*
 * Builds the compression settings screen. Each widget is loaded from the static Settings fields,
 * and each listener writes the new value back to Settings and to App.preferencesEditor, then
 * refreshes the labels or layouts that depend on it. The compress button checks Settings for the
 * chosen resize and optimize modes and reports every failure in one dialog. If a run's status is
 * PROCESSING, it asks before replacing that run; otherwise it calls startCompression.
 * startCompression resets the shared counters in App, moves the selection into the pending list,
 * and sends one CompressionRequest to both ProcessService and CompressActivity. The listener
 * classes in this package call back into the public widgets and into startCompression.
 */
package app.compression.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.compress.ImageActions;
import app.compress.Settings;
import app.compress.TaskState;
import app.compress.model.CompressionRequest;
import app.compress.model.QueuedFile;

import com.lorleto.compressify.App;
import com.lorleto.compressify.ProcessService;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.CompressActivity;
import com.lorleto.compressify.fragment.BottomFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Settings screen for a compression run. Every control writes its static Settings field and its
 * preference key on each change, so the stored values follow the widgets.
 */
public class CompressionSettingsFragment extends d.m.b.m implements View.OnClickListener {
    /**
     * Shown or hidden by the selection callback set up in b0, and disabled by startCompression;
     * nothing in this class enables it again.
     */
    public Button compressButton;
    public SwitchCompat aspectRatioSwitch;
    /**
     * Every text change is parsed with parseIntOrZero, so empty or non-numeric text stores 0
     * rather than keeping the previous value.
     */
    public EditText widthInput, heightInput, sizeInput;
    public Spinner formatSpinner, resolutionSpinner, compressionSpinner;
    public ImageView swapButton;
    public LinearLayout pixelResolutionLayout, percentageLayout, qualityLayout, sizeLayout;
    public TextView resolutionHelper, percentageLabel, aspectRatioLabel, compressionHelper, qualityLabel;
    /**
     * Both bars move in steps of 5: a progress of p stands for the value p * 5, so a progress of
     * 20 means 100.
     */
    public SeekBar percentageSeekBar, qualitySeekBar;
    /**
     * Can be null; every use below checks it first.
     */
    public BottomFragment bottomFragment;
    /**
     * Set in V and read by b0, the dialogs and the navigation click, so V must run before b0 for
     * the adapters and dialogs to get a context.
     */
    public Context context;
    /**
     * Set true by startCompression and never reset in this class; while it is true, the selection
     * callback leaves the compress button alone.
     */
    public boolean isProcessing;
    /**
     * Separates the validation messages, one per line, in the invalid-settings dialog.
     */
    public final String lineSeparator = System.getProperty("line.separator");

    
    /**
     * Pairs an output format with its label. A labelResId of 0 means the format's own toString is
     * shown instead of a resource label.
     */
    public class ImageFormatItem {
        public final Settings.OutputFormat imageFormat;
        public final int labelResId;
        
        public ImageFormatItem(Settings.OutputFormat imageFormat, int labelResId) {
            this.imageFormat = imageFormat;
            this.labelResId = labelResId;
        }
        
        @Override
        public String toString(){
            // ArrayAdapter shows each item through toString, so this choice decides the spinner
            // text: JPG, PNG and WEBP are added with 0 and fall through to the format's toString.
            if (labelResId > 0) {
                return M(labelResId);
            }
            
            return imageFormat.toString();
        }
    }
    
    /**
     * Unlike ImageFormatItem, there is no zero fallback here; the label always comes from
     * M(labelResId).
     */
    public class ResolutionModeItem{
        public final Settings.ResizeMode resolutionMode;
        public final int labelResId;
        
        public ResolutionModeItem(Settings.ResizeMode resolutionMode, int labelResId){
            this.resolutionMode = resolutionMode;
            this.labelResId = labelResId;
        }
        
        @Override
        public String toString(){
            return M(labelResId);
        }
    }
    
    /**
     * Same pattern as ResolutionModeItem: the spinner text always comes from M(labelResId).
     */
    public class CompressionModeItem{
        public final Settings.OptimizeMode compressionMode;
        public final int labelResId;
        
        public CompressionModeItem(Settings.OptimizeMode compressionMode, int labelResId){
            this.compressionMode = compressionMode;
            this.labelResId = labelResId;
        }
        
        @Override
        public String toString(){
            return M(labelResId);
        }
    }
    
    @Override
    public void V(Context context){
        super.V(context);
        // Kept for later use by b0, the dialogs and the navigation handler.
        this.context = context;
    }
    
    @Override
    public void Y(Bundle savedInstanceState){
        super.Y(savedInstanceState);
        L0(true); //setHasOptionsMenu(true)
    }
    
    /**
     * Inflates the layout, binds every widget to its field, and wires each section. Some values
     * are restored before a listener is attached and others after, as noted per section. Returns
     * the root view.
     */
    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_compression_settings, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView outputPath = rootView.findViewById(R.id.textViewOutput);
        formatSpinner = rootView.findViewById(R.id.spinnerFormat);
        resolutionSpinner = rootView.findViewById(R.id.spinnerResolution);
        pixelResolutionLayout = rootView.findViewById(R.id.linearLayoutResolutionPixel);
        aspectRatioLabel = rootView.findViewById(R.id.textViewMaintainAspectRatio);
        compressionHelper = rootView.findViewById(R.id.textViewCompression);
        aspectRatioSwitch = rootView.findViewById(R.id.switchMaintainAspectRatio);
        widthInput = rootView.findViewById(R.id.editTextResolutionPixelWidth);
        heightInput = rootView.findViewById(R.id.editTextResolutionPixelHeight);
        swapButton = rootView.findViewById(R.id.imageViewSwap);
        resolutionHelper = rootView.findViewById(R.id.textViewResolution);
        percentageLayout = rootView.findViewById(R.id.linearLayoutResolutionPercentage);
        percentageLabel = rootView.findViewById(R.id.textViewResolutionPercentage);
        percentageSeekBar = rootView.findViewById(R.id.seekBarResolutionPercentage);
        compressionSpinner = rootView.findViewById(R.id.spinnerCompression);
        qualityLayout = rootView.findViewById(R.id.linearLayoutCompressionQuality);
        qualityLabel = rootView.findViewById(R.id.textViewCompressionQuality);
        qualitySeekBar = rootView.findViewById(R.id.seekBarCompressionQuality);
        sizeLayout = rootView.findViewById(R.id.linearLayoutCompressionSize);
        sizeInput = rootView.findViewById(R.id.editTextCompressionSize);
        compressButton = rootView.findViewById(R.id.buttonCompress);
        // The result is cast to BottomFragment and may be null, which the code below checks for.
        bottomFragment = (BottomFragment) s().H(R.id.bottomFragment);
        
        
        /* 
         * --------------------------------------------------
         * Toolbar setup
         */
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Finishing works only because context is cast to Activity here; a context that is not an
        // Activity would throw ClassCastException.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            
            public void onClick(View v){
                ((Activity) context).finish();
            }
        });
        
        toolbar.inflateMenu(R.menu.menu_compression_settings);
        // Only the reset item reacts. It opens a confirmation dialog, and the method returns false
        // for every item.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener(){
            public boolean onMenuItemClick(MenuItem item){
                if (item.getItemId() == R.id.reset) {
                    CompressionSettingsFragment cmpFragment = CompressionSettingsFragment.this;
                    d.b.c.i.a newAlert = new d.b.c.i.a(cmpFragment.context);
                    
                    newAlert.a.d = cmpFragment.M(R.string.reset_compression_settings);
                    newAlert.a.f = cmpFragment.M(R.string.reset_compression_settings_confirm);
                    // Cancel just closes the dialog through DismissDialogListener; confirming goes
                    // to ResetSettingsListener, which sets every widget to its default.
                    newAlert.b(cmpFragment.M(R.string.cancel), new DismissDialogListener(cmpFragment));
                    newAlert.c(cmpFragment.M(R.string.reset), new ResetSettingsListener(cmpFragment));
                    newAlert.d();
                }
                return false;
            }
        });
        
        /*
         * Swap onClick
         */
        swapButton.setId(R.id.imageViewSwap);
        swapButton.setOnClickListener(this);
        
        if (bottomFragment != null) {
            // INVISIBLE hides the bottom layout while keeping its space in the layout.
            bottomFragment.bottomLayout.setVisibility(View.INVISIBLE);
        }
        compressButton.setId(R.id.buttonCompress);
        compressButton.setOnClickListener(this);
        
        
        /*
         * -------------------------------------------------
         * Output Format
         */
        final List<ImageFormatItem> formatList = new ArrayList<>();
        formatList.add(new ImageFormatItem(Settings.OutputFormat.ORIGINAL, R.string.original_caps));
        formatList.add(new ImageFormatItem(Settings.OutputFormat.JPG, 0));
        formatList.add(new ImageFormatItem(Settings.OutputFormat.PNG, 0));
        formatList.add(new ImageFormatItem(Settings.OutputFormat.WEBP, 0));        
        
        // Keeps the index of the last match. If Settings.outputFormat matches no item, position 0
        // (ORIGINAL) is selected.
        int selectedIndex = 0;
        for (int i=0; i < formatList.size(); i++) {
            if (formatList.get(i).imageFormat.equals(Settings.outputFormat)) {
                selectedIndex = i;
            }
        }

        ArrayAdapter<ImageFormatItem> formatAdapter = new ArrayAdapter(
            context, 
            R.layout.view_holder_spinner_item, 
            formatList
        );
        
        formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        formatSpinner.setAdapter(formatAdapter);
        // The stored selection is restored before the listener is attached, so the listener below
        // is not yet in place for this call.
        formatSpinner.setSelection(selectedIndex, false);
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            
            public void onItemSelected(AdapterView parent, View view, int position, long id){
                Settings.outputFormat = formatList.get(position).imageFormat;
                
                // Stored as the enum's toString under the format key, in the same step as
                // Settings.outputFormat.
                App.preferencesEditor.putString("SHARED_PREFERENCES_FORMAT", Settings.outputFormat.toString()).apply();
            }
            
            public void onNothingSelected(AdapterView parent){}
        });
        
        /*
         * Maintain Aspect Ratio
         */
        aspectRatioSwitch.setChecked(Settings.maintainAspectRatio);
        aspectRatioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                Settings.maintainAspectRatio = isChecked;
                
                App.preferencesEditor.putBoolean("SHARED_PREFERENCES_MAINTAIN_ASPECT_RATIO", isChecked).apply();
                aspectRatioLabel.setVisibility((Settings.maintainAspectRatio) ? View.VISIBLE : View.GONE);
            }
        });
        
        /*
         * Width Input
         */
        widthInput.addTextChangedListener(new TextWatcher(){
            
            public void afterTextChanged(Editable editable){

            }
            
            public void beforeTextChanged(CharSequence text, int start, int count, int after){

            }
            // Runs on every keystroke and stores the value even when it is invalid. For example,
            // "" or "12a" store 0, and "99999999999" overflows int so parseInt throws and 0 is
            // stored. onClick later rejects widths below 1 in PIXEL mode.
            public void onTextChanged(CharSequence text, int start, int before, int count){
                String inputString = text.toString();
                Settings.maxWidth = CompressionSettingsFragment.this.parseIntOrZero(inputString);
                
                App.preferencesEditor.putInt("SHARED_PREFERENCES_RESOLUTION_PIXEL_WIDTH", Settings.maxWidth).apply();
            }
        });
        
        /*
         * Height Input
         */
        heightInput.addTextChangedListener(new TextWatcher(){
            
            public void afterTextChanged(Editable editable){

            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }
            
            // Same rule as the width watcher: any unparseable text stores 0 in Settings.maxHeight
            // and in the preference.
            public void onTextChanged(CharSequence s, int start, int before, int count){
                String inputString = s.toString();
                Settings.maxHeight = CompressionSettingsFragment.this.parseIntOrZero(inputString);
                
                App.preferencesEditor.putInt("SHARED_PREFERENCES_RESOLUTION_PIXEL_HEIGHT", Settings.maxHeight).apply();
            }
        });
        
        /*
         * Resolution percentage seekbar
         */
        percentageSeekBar.setProgress(Settings.percentage / 5);
        percentageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser){
                // Converts the bar position back to a percentage, for example progress 15 to 75,
                // and stores it before refreshing the label.
                Settings.percentage = progress * 5;
                
                App.preferencesEditor.putInt("SHARED_PREFERENCES_RESOLUTION_PERCENTAGE", Settings.percentage).apply();
                CompressionSettingsFragment.this.updatePercentageLabel();
            }
            
            public void onStartTrackingTouch(SeekBar seekbar){

            }
            
            public void onStopTrackingTouch(SeekBar seekbar){

            }
        });
        
        
        /*
         * -------------------------------------------------------
         * Output Dimension
         */
        final List<ResolutionModeItem> resolutionModeList = new ArrayList<ResolutionModeItem>();
        resolutionModeList.add(new ResolutionModeItem((Settings.ResizeMode.ORIGINAL), R.string.original_caps));
        resolutionModeList.add(new ResolutionModeItem((Settings.ResizeMode.PIXEL), R.string.pixel_caps));
        resolutionModeList.add(new ResolutionModeItem((Settings.ResizeMode.PERCENTAGE), R.string.percentage_caps));
        
        int idx = 0;
        for (int i=0; i < resolutionModeList.size(); i++){
            ResolutionModeItem item = resolutionModeList.get(i);
            if (item.resolutionMode.equals(Settings.resizeMode)) {
                idx = i;
            }
        }
        
        ArrayAdapter<ResolutionModeItem> resolutionModeAdapter = new ArrayAdapter(
            context, 
            R.layout.view_holder_spinner_item,
            resolutionModeList
        );
        
        resolutionModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resolutionSpinner.setAdapter(resolutionModeAdapter);
        resolutionSpinner.setSelection(idx, false);
        resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            
            public void onItemSelected(AdapterView parent, View view, int position, long id){
                Settings.resizeMode = resolutionModeList.get(position).resolutionMode;
                
                App.preferencesEditor.putString("SHARED_PREFERENCES_RESOLUTION", Settings.resizeMode.toString()).apply();
                // Swaps the helper text and which input layout is visible to match the newly
                // chosen mode.
                CompressionSettingsFragment.this.updateResolutionModeView();
            }
            
            public void onNothingSelected(AdapterView parent){

            }
        });
        
        // These run after the watchers are attached. The two setText calls fire the width and
        // height watchers, which store the same numbers again; the last two calls bring the label
        // and layouts in line with the loaded Settings.
        aspectRatioLabel.setVisibility(Settings.maintainAspectRatio ? View.VISIBLE : View.GONE);
        widthInput.setText(String.valueOf(Settings.maxWidth));
        heightInput.setText(String.valueOf(Settings.maxHeight));
        updatePercentageLabel();
        updateResolutionModeView();
        
        
        /*
         ****************************************************************************************
         * Compression
         */
        sizeInput.addTextChangedListener(new TextWatcher(){
            
            public void afterTextChanged(Editable editable){

            }
            
            public void beforeTextChanged(CharSequence text, int start, int count, int after){

            }
            
            public void onTextChanged(CharSequence text, int start, int before, int count){
                String inputString = text.toString();
                Settings.sizeLimit = CompressionSettingsFragment.this.parseIntOrZero(inputString);
                
                App.preferencesEditor.putInt("SHARED_PREFERENCES_COMPRESSION_SIZE", Settings.sizeLimit).apply();
            }
        });
        // Same 5-step scale as the percentage bar, applied to Settings.quality.
        qualitySeekBar.setProgress(Settings.quality / 5);
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser){
                // For example, progress 18 stores a quality of 90. The label is refreshed after
                // the preference is written.
                Settings.quality = progress * 5;
                
                App.preferencesEditor.putInt("SHARED_PREFERENCES_COMPRESSION_QUALITY", Settings.quality).apply();
                CompressionSettingsFragment.this.updateQualityLabel();
            }
            
            public void onStartTrackingTouch(SeekBar seekbar){

            }
            
            public void onStopTrackingTouch(SeekBar seekbar){
                
            }
        });
        
        
        /*
         **************************************************************************************************
         * Compression Mode
         */
        final List<CompressionModeItem> compressionList = new ArrayList<CompressionModeItem>();
        compressionList.add(new CompressionModeItem(Settings.OptimizeMode.QUALITY, R.string.quality_caps));
        compressionList.add(new CompressionModeItem(Settings.OptimizeMode.SIZE, R.string.size_caps));
        
        idx = 0;
        for (int i=0; i < compressionList.size(); i++){
            CompressionModeItem item = compressionList.get(i);
            if (item.compressionMode.equals(Settings.optimizeMode)){
                idx = i;
            }
        }
        
        ArrayAdapter<CompressionModeItem> compressionModeAdapter = new ArrayAdapter<CompressionModeItem>(
            context,
            R.layout.view_holder_spinner_item,
            compressionList
        );
        compressionModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compressionSpinner.setAdapter(compressionModeAdapter);
        compressionSpinner.setSelection(idx, false);
        compressionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            
            public void onItemSelected(AdapterView parent, View view, int position, long id){
                Settings.optimizeMode = compressionList.get(position).compressionMode;
                
                App.preferencesEditor.putString("SHARED_PREFERENCES_COMPRESSION", Settings.optimizeMode.toString()).apply();
                CompressionSettingsFragment.this.updateCompressionModeView();
            }
            
            public void onNothingSelected(AdapterView parent){

            }
        });
        // Runs after the size watcher is attached, so the setText below stores Settings.sizeLimit
        // again. The mode view then shows only the layout that matches the loaded mode.
        updateQualityLabel();
        sizeInput.setText(String.valueOf(Settings.sizeLimit));
        updateCompressionModeView();
        outputPath.setText(App.outputPath);
        
        
        /* 
         * ---------------------------------------------------------------------
         * Compress button
         */
        App.selectedImages.e(O(), new d.q.r(){
            
            public void a(Object value){
                LinkedHashSet selected = (LinkedHashSet) value;
                if (!CompressionSettingsFragment.this.isProcessing && !ImageActions.finishIfNoImages(context)) {
                    if (selected.size() > 0) {
                        compressButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        compressButton.setVisibility(View.GONE);
                    }
                }
            }
            
        });
        
        return rootView;
    }
    
    @Override
    public void onClick(View view){
        int ID = view.getId();
        
        if ((ID == R.id.imageViewSwap)){
            
            // Both values are read before either setText because the width watcher overwrites
            // Settings.maxWidth as soon as widthInput changes. For example, 1920x1080 becomes
            // 1080x1920.
            String tempWidth = String.valueOf(Settings.maxWidth);
            String tempHeight = String.valueOf(Settings.maxHeight);
            widthInput.setText(tempHeight);
            heightInput.setText(tempWidth);
            
        } else if (ID == R.id.buttonCompress) {
            // Every failing check is collected, not just the first, so the user sees all problems
            // in one dialog.
            ArrayList errorList = new ArrayList();
            
            // ORIGINAL needs no resize values. PIXEL needs both sides to be at least 1, and
            // PERCENTAGE needs a percentage of at least 1.
            switch (Settings.resizeMode){
                case ORIGINAL:
                    break;
                case PIXEL:
                    if (Settings.maxWidth < 1){
                        errorList.add(this.M(R.string.error_resolution_width));
                    }
                    if (Settings.maxHeight < 1){
                        errorList.add(this.M(R.string.error_resolution_height));
                    }
                    break;
                case PERCENTAGE:
                    if (Settings.percentage < 1){
                        errorList.add(this.M(R.string.error_resolution_percentage));
                    }
            }
            
            // Only the value used by the chosen optimize mode is checked. A quality of 0 is an
            // error in QUALITY mode but is ignored in SIZE mode.
            switch (Settings.optimizeMode) {
                case QUALITY:
                    if (Settings.quality < 1){
                        errorList.add(this.M(R.string.error_compression_quality));
                    }
                    break;
                case SIZE:
                    if (Settings.sizeLimit < 1){
                        errorList.add(this.M(R.string.error_compression_size));
                    }
            }
            
            boolean canProceed = errorList.size() > 0 ? false : true;
            
            if (!canProceed) {
                // For example, if both width and height are 0 in PIXEL mode, the message shows the
                // two errors on separate lines.
                String errorMessage = TextUtils.join(lineSeparator, errorList);
                d.b.c.i.a newAlert = new d.b.c.i.a(context);
                newAlert.a.d = M(R.string.invalid_settings);
                newAlert.a.f = errorMessage;
                newAlert.b(M(R.string.close), new InvalidSettingsCloseListener(this));
                newAlert.c(M(R.string.okay), new InvalidSettingsOkayListener(this));
                
                newAlert.d();
            }
            
            if (canProceed){
                // A run whose status is PROCESSING is not replaced silently. Answering yes goes
                // through CancelAndStartListener, which cancels all ProcessService work and then
                // calls startCompression; startCompression is not called here in that case.
                if (App.statusLiveData.d().equals(TaskState.PROCESSING)) {
                    canProceed = false;
                    d.b.c.i.a newAlert = new d.b.c.i.a(context);
                    
                    newAlert.a.d = M(R.string.cancel_existing_process);
                    newAlert.a.f = M(R.string.cancel_existing_process_confirm);
                    newAlert.b(M(R.string.no), new KeepProcessListener(this));
                    newAlert.c(M(R.string.yes), new CancelAndStartListener(this));
                    
                    newAlert.d(); // show dialog
                }
                
                if (canProceed){
                    startCompression();
                }
            }
        }
    }
    
    /**
     * PIXEL shows the pixel inputs, and PERCENTAGE shows the percentage bar and returns early.
     * Every other mode hides the pixel inputs. The shared line after the switch hides the
     * percentage layout for both cases that break out of the switch.
     */
    public final void updateResolutionModeView() {
        switch (Settings.resizeMode) {
            case PIXEL:
                resolutionHelper.setText(M(R.string.resolution_pixel_helper));
                pixelResolutionLayout.setVisibility(View.VISIBLE);
                break;
            case PERCENTAGE:
                resolutionHelper.setText(M(R.string.resolution_percentage_helper));
                pixelResolutionLayout.setVisibility(View.GONE);
                percentageLayout.setVisibility(View.VISIBLE);
                return;
            default:
                resolutionHelper.setText(M(R.string.resolution_original_helper));
                pixelResolutionLayout.setVisibility(View.GONE);
                break;
        }
        
        percentageLayout.setVisibility(View.GONE);
    }
    
    /**
     * Exactly one of the quality and size layouts is visible for QUALITY or SIZE; any other mode
     * leaves both layouts and the helper text unchanged.
     */
    public final void updateCompressionModeView(){
        switch (Settings.optimizeMode){
            case QUALITY:
                compressionHelper.setText(M(R.string.compression_quality_helper));
                qualityLayout.setVisibility(View.VISIBLE);
                sizeLayout.setVisibility(View.GONE);
                break;
            case SIZE:
                compressionHelper.setText(M(R.string.compression_size_helper));
                qualityLayout.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * For example, a stored percentage of 75 shows as "75%".
     */
    public final void updatePercentageLabel() {
        percentageLabel.setText(Settings.percentage + "%");
    }
    
    public final void updateQualityLabel() {
        qualityLabel.setText(Settings.quality + "%");
    }
    
    /**
     * Catches every exception, so null, empty, non-digit and out-of-range text all give 0. A
     * negative string such as "-5" parses to -5, and the validation in onClick treats that as
     * below 1.
     */
    public final int parseIntOrZero(String integer) {
        try {
            return Integer.parseInt(integer);
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Called from onClick and from CancelAndStartListener. It assumes the settings have already
     * been checked and that any earlier run has been dealt with.
     */
    public final void startCompression() {
        this.compressButton.setEnabled(false);
        // The status is set first, so the next compress click sees PROCESSING and asks before
        // starting again.
        App.statusLiveData.i(TaskState.PROCESSING);
        // Counters and totals start from zero for each run, and the current image is cleared.
        App.instance.processedCount = 0;
        App.totalSizeBefore = 0.0d;
        App.totalSizeAfter = 0.0d;
        App.totalSizeChange = 0.0d;
        App.totalPercentChange = 0.0d;
        App.instance.successCount = 0;
        App.instance.failedCount = 0;
        App.currentImage = null;
        // isProcessing must be set before the selection is emptied below. Otherwise the selection
        // callback would react to the empty set by hiding the button and calling finishIfNoImages.
        this.isProcessing = true;
        if (this.bottomFragment != null) {
            this.bottomFragment.processing = true;
        }
        // Copied before App.selectedImages receives an empty set.
        ArrayList imageList = new ArrayList(App.selectedImages.d());
        App.pendingItems.i(imageList);
        // Iterates over a copy of the folder list and clears each QueuedFile's own selection, so
        // the per-folder selections match the empty global set.
        Iterator it = new ArrayList(App.folders.d()).iterator();
        while (it.hasNext()) {
            ((QueuedFile) it.next()).selectedImages.clear();
        }
        App.selectedImages.i(new LinkedHashSet());
        // A new empty list replaces the previous pending results for this run.
        App.pendingResults.i(new ArrayList());
        // The request is built from the widget contents rather than from Settings. Percentage and
        // quality come from progress * 5, so they are always multiples of 5, and unparseable text
        // becomes 0.
        CompressionRequest request = new CompressionRequest();
        request.outputFormat = Settings.outputFormat;
        request.resizeMode = Settings.resizeMode;
        request.optimizeMode = Settings.optimizeMode;
        request.maintainAspectRatio = this.aspectRatioSwitch.isChecked();
        request.maxWidth = parseIntOrZero(this.widthInput.getText().toString());
        request.maxHeight = parseIntOrZero(this.heightInput.getText().toString());
        request.percentage = this.percentageSeekBar.getProgress() * 5;
        request.quality = this.qualitySeekBar.getProgress() * 5;
        request.sizeLimit = parseIntOrZero(this.sizeInput.getText().toString());
        // The same request is serialized under EXTRA_COMPRESSION_SETTINGS for both the service and
        // the activity, so each receives its own copy of identical values.
        Intent serviceIntent = new Intent(App.instance, ProcessService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_COMPRESSION_SETTINGS", request);
        serviceIntent.putExtras(bundle);
        App.instance.startService(serviceIntent);
        Intent activityIntent = new Intent(this.context, CompressActivity.class);
        Bundle activityBundle = new Bundle();
        activityBundle.putSerializable("EXTRA_COMPRESSION_SETTINGS", request);
        activityIntent.putExtras(activityBundle);
        N0(activityIntent);
    }
    
}
