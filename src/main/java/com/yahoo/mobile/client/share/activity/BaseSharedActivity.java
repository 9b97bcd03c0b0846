package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.yapps.R;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

/**
 * <p>
 * This class handles an activity header.
 * </p>
 */
public class BaseSharedActivity extends Activity {
    
    // hold currently active toast instance
    public static Toast currentToast;
    
    protected View _root = null;
    public Typeface titleTypeface;
    public Typeface spannableTitleTypeface;

    public boolean visible = false;

    /**
     * Show a toast notification with Success text.
     * 
     * @param context
     *            context where Toast notification should be displayed
     * @param msgResId
     *            Success text to display
     * @param fLengthShort
     *            false means LENGTH_LONG, true means LENGTH_SHORT
     */
    public final static void showToast(Context context, int msgResId, boolean fLengthShort) {
        // -1 means no message, in which case the loading string is shown instead.
        if (msgResId == -1) {
        	msgResId = R.string.yapps_loading;
        }
    
        showToast(context, context.getString(msgResId), fLengthShort);
    }
    
    /**
     * Show a toast notification with Success text.
     * 
     * @param context
     *            context where Toast notification should be displayed
     * @param msg
     *            Success text to display
     * @param fLengthShort
     *            false means LENGTH_LONG, true means LENGTH_SHORT
     */
    public final static void showToast(Context context, String msg, boolean fLengthShort) {
        // One shared toast is reused so a new message replaces the visible one instead of queueing
        // behind it.
        try {
            if (currentToast == null) {
            	// The length given here is replaced by the setDuration calls below.
            	currentToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
            	currentToast.setText(msg);
            }
    
        	currentToast.setDuration(fLengthShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        	currentToast.show();
    
        } catch (InflateException ex) {
        	// The error is logged only at level 6 or higher, otherwise it is silently dropped.
        	if (Log.sLogLevel >= 6) {
        		Log.e("BaseSharedActivity", "Error showing toast", ex);
        	}
        }
    }

    /**
     * Cancel any currently shown toast notifications
     */
    public final static void cancelToast() {
    	if (currentToast != null) {
    	    currentToast.cancel();
    	}
    }

    /**
     * Small helper function
     * forces a request of layout on the top level (root) view, if it is set.
     * 
     */
    public final void requestRootLayout() {
        // _root is set in onStart, so before that this does nothing.
        if (_root != null) {
            _root.requestLayout();
        }
    }

    /**
     * Default behavior when up button is pressed is to the back button on device.
     * Override this method to change behavior.
     */
    public void onUpPressed() {
        this.onBackPressed();
    }

    /**
     * Called when the view edit button is pressed. Default implementation
     * does nothing. Override to change behavior.
     */
    public void onEditPressed() {
        
    }
    /**
     * Sets the title text from a string resource.
     * 
     * @param resId
     *            string resource id of the title
     */
    public void setTitleText(int resId) {
    	TextView titleText = getTitleTextView();
    	if (titleText != null) {
    		
    		// pull in the typeface used by the title
    		if (this.titleTypeface == null) {
    			// The typeface is read from the view only once, on first use, and then reused for
    			// every later title.
    			this.titleTypeface = titleText.getTypeface();
    			// A NORMAL style variant of the cached typeface, used only for SpannableString
    			// titles.
    			this.spannableTitleTypeface = Typeface.create(titleTypeface, Typeface.NORMAL);
    		}
    		
            titleText.setTypeface(this.titleTypeface);
            titleText.setText(resId);
    	}
    }

    public void setTitleText(CharSequence text) {
    	TextView titleText = getTitleTextView();
    	if (titleText != null) {
    		
    		// pull in the typeface used by the title
    		if (this.titleTypeface == null) {
    			this.titleTypeface = titleText.getTypeface();
    			this.spannableTitleTypeface = Typeface.create(titleTypeface, Typeface.NORMAL);
    		}

            // Spannable titles get the NORMAL variant so the style set by their spans is not
            // overridden by a bold base typeface.
            if (text instanceof SpannableString) {
    		titleText.setTypeface(spannableTitleTypeface);
            } else {
                titleText.setTypeface(this.titleTypeface);
            }
            
            titleText.setText(text);
    	}
    }

    /**
     * Sets the subtitle under the title, if one exists.
     * 
     * @param stringId
     */
    public void setSubtitleText(int stringId) {
    	TextView subTitleTextView = getSubtitleTextView();
    	if (subTitleTextView != null) {
            subTitleTextView.setText(stringId);
    	}
    }

    public void setSubtitleText(String stringText) {
    	TextView subTitleTextView = getSubtitleTextView();
    	if (subTitleTextView != null) {
            subTitleTextView.setText(stringText);
    	}
    }

    public void setLeftTitleImage(int drawableId) {
    	ImageView leftTitleImage = getLeftTitleImageView();
    	if (leftTitleImage != null) {
    		leftTitleImage.setImageResource(drawableId);
    	}
    }

    public void setTitleImage(int drawableId) {
    	ImageView titleImage = getTitleImageView();
    	if (titleImage != null) {
    		titleImage.setImageResource(drawableId);
    	}
    }

    public void setTitleImages(int drawableLeftId, int drawableTopId, int drawableRightId,
    		int drawableBottomId) {
    	TextView titleText = getTitleTextView();
    	if (titleText != null) {
    		titleText.setCompoundDrawablesWithIntrinsicBounds(drawableLeftId, drawableTopId,
    				drawableRightId, drawableBottomId);
    	}
    }

    /**
     * Show the title
     */
    public void showTitle() {
    	View titleText = getTitleTextView();
    	if (titleText != null) {
    		titleText.setVisibility(View.VISIBLE);
    		requestRootLayout();
    	}
    }

    /**
     * Hide the title
     */
    public void hideTitle() {
    	View titleText = getTitleTextView();
    	if (titleText != null) {
    		titleText.setVisibility(View.GONE);
    		requestRootLayout();
    	}
    }
    
    /**
    * Show the subtitle
    */ 
    public void showSubtitle() {
    	View subTitleText = getSubtitleTextView();
        if (subTitleText == null) {
            return;
        }
        
        subTitleText.setVisibility(View.VISIBLE);
        requestRootLayout();
    }
    
    /**
     * Hide the subtitle
     */
    public void hideSubtitle() {
    	View titleText = getSubtitleTextView();
        if (titleText == null) {
            return;
        }
        
        titleText.setVisibility(View.GONE);
        requestRootLayout();
    }

    public void setCancelButtonText(int cancelTextId) {
    	TextView cancelButton = getCancelButton();
    	if (cancelButton != null) {
    		cancelButton.setText(cancelTextId);
    		requestRootLayout();
    	}
    }
    
    public void setCancelButtonText(String cancelText) {
    	TextView cancelButton = getCancelButton();
    	if (cancelButton != null) {
    		cancelButton.setText(cancelText);
    		requestRootLayout();
    	}
    }


    /**
     * Show the progress spinner in the title bar
     */
    public void showSpinner() {
        View spinner = getSpinner();
        if (spinner != null) {
        	spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the progress spinner in the title bar
     */
    public void hideSpinner() {
        View spinner = getSpinner();
        if (spinner != null) {
        	spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Show the title image
     */
    public void showTitleImage() {
        View titleImage = getTitleImageView();
        if (titleImage != null) {
        	titleImage.setVisibility(View.VISIBLE);
            requestRootLayout();
        }
    }

    /**
     * Hide the title image
     */
    public void hideTitleImage() {
        View titleImage = getTitleImageView();
        if (titleImage != null) {
        	titleImage.setVisibility(View.GONE);
            requestRootLayout();
        }
    }
    
    /**
     * Show the left title image
     */
    public void showLeftTitleImage() {
        View titleImage = getLeftTitleImageView();
        if (titleImage != null) {
        	titleImage.setVisibility(View.VISIBLE);
            requestRootLayout();
        }
    }

    /**
     * Hide the left title image
     */
    public void hideLeftTitleImage() {
        View titleImage = getLeftTitleImageView();
        if (titleImage != null) {
        	titleImage.setVisibility(View.GONE);
            requestRootLayout();
        }
    }

    /**
     * Show the cancel button
     */
    public void showCancelButton() {
    	Button cancelButton = getCancelButton();
        if (cancelButton != null) {
        	// Showing the button always resets its text to the default cancel label, discarding
        	// any text set earlier.
        	cancelButton.setText(R.string.yapps_cancel);
            cancelButton.setVisibility(View.VISIBLE);
        	requestRootLayout();
        }
    }

    /**
     * Hide the cancel button
     */
    public void hideCancelButton() {
    	View cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        	requestRootLayout();
        }
    }

    /**
     * Show the left cancel button
     */
    public void showLeftCancelButton() {
    	View cancelButton = getLeftCancelButton();
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        	requestRootLayout();
        }
    }

    public void showEditButton() {
    	Button editButton = getEditButton();
        if (editButton != null) {
            // Always resets to the default edit label and re-enables the button, undoing
            // disableEditButton.
            editButton.setText(R.string.yapps_edit);
            editButton.setVisibility(View.VISIBLE);
            editButton.setFocusable(true);
            editButton.setEnabled(true);
            requestRootLayout();
        }
    }

    public void showEditButton(int newTextId) {
    	Button editButton = getEditButton();
        if (editButton != null) {
        	// A text id of 0 clears the text instead of being passed to setText, which would fail
        	// to find a resource.
        	if (newTextId != 0) {
        		editButton.setText(newTextId);
        	} else {
        		editButton.setText("");
        	}
            editButton.setVisibility(View.VISIBLE);
            editButton.setFocusable(true);
            editButton.setEnabled(true);
            requestRootLayout();
        }    	
    }

    public void setEditButtonText(int textId) {
    	TextView editButton = getEditButton();
    	if (editButton != null) {
    		editButton.setText(textId);
            requestRootLayout();
    	}
    } 

    public void setEditButtonText(CharSequence newText) {
        TextView editButton = getEditButton();
        if (editButton != null) {
            editButton.setText(newText);
            requestRootLayout();
        }
    } 

    public void disableEditButton() {
    	View editButton = getEditButton();
        if (editButton != null) {
            // The button stays visible but cannot be focused or clicked.
            editButton.setVisibility(View.VISIBLE);
            editButton.setFocusable(false);
            editButton.setEnabled(false);
            requestRootLayout();
        }
    }

    
    public void hideEditButton() {
        hideEditButton(View.GONE);
    }
    
    /**
     * visibility can be View.INVISIBLE to keep the button's space in the layout, or View.GONE to
     * give up that space.
     */
    public void hideEditButton(int visibility) {
    	View editButton = getEditButton();
        
        if (editButton != null) {
        	editButton.setVisibility(visibility);
            requestRootLayout();
        }
    }
    
    public void hideBackButton() {
        View backButton = getBackButton();
        if (backButton == null) {
            return;
        }
        
        backButton.setVisibility(View.GONE);
        requestRootLayout();
    }
    
    public void showBackButton() {
        Button backButton = getBackButton();
        if (backButton == null) 
            return;
        
        setupBackButtonImage(backButton);
        backButton.setVisibility(View.VISIBLE);
        requestRootLayout();
    }
    
    /**
     * This is separated out so it can be overridden
     */
    public void setupBackButtonImage(Button button) {
    	// Places the back arrow on the left and clears the top, right and bottom drawables.
    	button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_arrow, 0, 0, 0);
    }

    /**
     * Cancel the activity when the cancel button is pressed. Override to change
     * default behavior.
     */
    public void onCancelPressed() {
    	this.finish();
    }

    public void onHeaderClicked() {
        
    }

    public void onHeaderLeftImageClicked() {
        
    }

    public void onHeaderRightImageClicked() {
        
    }
    
    public boolean isVisible() {
    	return visible;
    }

    /**
     * Retrieves the Header/Title view that displays the main title for this activity.
     */
    public TextView getTitleTextView() {
    	return (TextView) findViewById(R.id.headerTitle);
    }

    /**
     * Retrieves the Header/Image View that displays the image for this activity.
     */
    public ImageView getTitleImageView() {
    	return (ImageView) findViewById(R.id.headerImage);
    }

    /**
     * Retrieves the Header/Image View, located on the left side, that displays the image for this activity.
     */
    public ImageView getLeftTitleImageView() {
    	return (ImageView) findViewById(R.id.headerImageLeft);
    }

    /**
     * Retrieves the Header/Subtitle view that displays the sub title for this activity.
     */
    public TextView getSubtitleTextView() {
        return (TextView) findViewById(R.id.headerSubTitle);
    }

    /**
     * Retrieves the Header/Cancel View that displays the cancel button for this activity.
     */
    public Button getCancelButton() {
    	return (Button) findViewById(R.id.rightCancelButton);
    }

    /**
     * Retrieves the Header/Cancel View that displays the left cancel button for this activity.
     */
    public Button getLeftCancelButton() {
        return (Button) findViewById(R.id.leftCancelButton);
    }

    /**
     * Retrieves the Header/Edit View that displays the edit button for this activity.
     */
    public Button getEditButton() {
    	return (Button) findViewById(R.id.rightNavButton);
    }

    /**
     * Retrieves the Header/Progress view that displays the progress spinner for this activity.
     */
    public ProgressBar getSpinner() {
        return (ProgressBar) findViewById(R.id.spinner);
    }

    /*
     * Retrieves the Back button for this activity.
     */
    public Button getBackButton() {
    	return (Button) findViewById(R.id.leftNavButton);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
 
        // The search key is swallowed on both down and up so these screens never start search.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
 
        return super.onKeyUp(keyCode, event);
    }
 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
         
        return super.onKeyDown(keyCode, event);
    }
    
    public void makeHeaderClickable() {
        TextView title = getTitleTextView();
        if (title == null) {
            return;
        }

        // The click goes through the instrumentation entry point first, then to the overridable
        // onHeaderClicked.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickBytecodeEntrypoint.onClick(v);
                onHeaderClicked();
            }
        });

        title.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The highlighted style is applied on press and the normal style on release or
                // cancel.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    
                    
                    int style = event.getAction() == MotionEvent.ACTION_DOWN ? R.style.NavHeaderTitleHighlightedStyle
                            : R.style.NavHeaderTitleStyle;

                    // The indexes used below follow this order: 0 text color, 1 shadow color, 2
                    // dx, 3 dy, 4 radius.
                    int[] attrs = {
                            android.R.attr.textColor, android.R.attr.shadowColor,
                            android.R.attr.shadowDx, android.R.attr.shadowDy,
                            android.R.attr.shadowRadius,
                    };
                    TypedArray ta = obtainStyledAttributes(style, attrs);
                    // The fallback color only applies when the style lacks textColor.
                    int textcolor = ta.getColor(0, getResources().getColor(android.R.color.primary_text_dark));
                    title.setTextColor(textcolor);
                    // setShadowLayer takes radius, dx, dy, color, hence index 4 comes first.
                    title.setShadowLayer(ta.getFloat(4, 0), ta.getFloat(2, 0),
                            ta.getFloat(3, 0), ta.getColor(1, getResources().getColor(android.R.color.black)));
                    // The TypedArray must be recycled after use, or it is not returned to the
                    // shared pool.
                    ta.recycle();
                }
                // Returns false so the click listener set above still receives the tap.
                return false;
            }
            
        });
    }
    
    public void makeHeaderLeftImageClickable() {
        View leftImage = getLeftTitleImageView();
        if (leftImage == null) {
            return;
        }

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickBytecodeEntrypoint.onClick(v);
                onHeaderLeftImageClicked();
            }
        });
    }
    
    public void makeHeaderRightImageClickable() {
        // This uses the left image view and calls onHeaderLeftImageClicked, so it replaces the
        // listener set by makeHeaderLeftImageClickable.
        View rightImage = getLeftTitleImageView();
        if (rightImage == null) {
            return;
        }

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickBytecodeEntrypoint.onClick(v);
                onHeaderLeftImageClicked();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        
    	// The header views are looked up once the layout is set, which is expected to happen in
    	// onCreate.
    	_root = this.findViewById(R.id.HeaderRoot);
        requestRootLayout();

        // Listeners are set on every onStart; each call replaces the previous one, so they are not
        // stacked.
        Button backButton = getBackButton();
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickBytecodeEntrypoint.onClick(v);
                    onUpPressed();
                }
            });
        }

        // The left and right cancel buttons both end in onCancelPressed.
        Button leftCancelButton = getLeftCancelButton();
        if (leftCancelButton != null) {
            leftCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickBytecodeEntrypoint.onClick(v);
                    onCancelPressed();
                }
            });
        }
        
        Button editButton = getEditButton();
        if (editButton != null) {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickBytecodeEntrypoint.onClick(v);
                    onEditPressed();
                }
            });
        }

        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
        	cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    OnClickBytecodeEntrypoint.onClick(v);
                    onCancelPressed();
				}
        	});
        }
    }

    @Override    
    public void onResume() {
        super.onResume();
        // visible tracks only the resumed state: true between onResume and onPause.
        visible = true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        visible = false;
    }
}
