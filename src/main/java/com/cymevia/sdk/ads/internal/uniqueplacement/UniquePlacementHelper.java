/*
 * Routes event-bus messages for a single placement id to the listeners registered on this helper.
 * The constructor subscribes the helper to the default EventDispatcher. onHandleEvent keeps only
 * messages whose additional parameter equals this helper's id, then fans them out.
 * Interstitial-close goes to the one internal listener, load, show and close events go to every
 * external interstitial listener, and rewards go to every rewarded listener. destroy unsubscribes
 * the helper and drops all listeners, after which no further callbacks arrive.
 */
package com.cymevia.sdk.ads.internal.uniqueplacement;

import android.text.TextUtils;

import com.cymevia.general.EventMessage;
import com.cymevia.sdk.KPError;
import com.cymevia.sdk.ads.fullscreen.FullScreenAdManager;

import java.util.ArrayList;
import java.util.List;

import events.EventDispatcher;
import events.Subscribe;

public class UniquePlacementHelper {

    /**
     * Kept in the order they were added with no duplicates, and notified in that order for each
     * message.
     */
    private final List<FullScreenAdManager.IOnInterstitialEventListener> interstitialListeners = new ArrayList<>();
    private final List<FullScreenAdManager.IOnInterstitialRewardedEventListener> rewardedListeners = new ArrayList<>();
    private UniqueInterstitialListener mUniqueInterstitialListener;

    /**
     * Incoming events count as belonging to this helper only when their additional parameter
     * equals this instance's id.
     */
    private UniquePlacementId mUniquePlacementId = new UniquePlacementId();

    public UniquePlacementHelper() {
        // The check prevents a second registration of the same helper with the dispatcher.
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }
    }

    public void destroy() {
        EventDispatcher.getDefault().unregister(this);
        rewardedListeners.clear();
        interstitialListeners.clear();
        mUniqueInterstitialListener = null;
    }

    public String getUniqueId() {
        return mUniquePlacementId.getId();
    }

    @Subscribe
    public void onHandleEvent(EventMessage m) {
        String idString = m.getAdditionalParam();
        // TextUtils.isEmpty covers null as well as "", so messages with no id are ignored before
        // the comparison runs.
        if (!TextUtils.isEmpty(idString) && idString.equals(mUniquePlacementId.getId())) {
            //internal
            if (mUniqueInterstitialListener != null) {
                // INTERSTITIAL_AD_CLOSE is the only type the internal listener hears about; every
                // other type falls to the empty default.
                switch (m.getMessageType()) {
                    case INTERSTITIAL_AD_CLOSE:
                        mUniqueInterstitialListener.onInterstitialClose();
                        break;
                    default:
                        break;
                }
            }
            //external
            for (FullScreenAdManager.IOnInterstitialEventListener interstitialListener : interstitialListeners) {
                switch (m.getMessageType()) {
                    case READY:
                        interstitialListener.onAdLoaded();
                        break;
                    case LOAD_FAILED:
                        interstitialListener.onFailedToLoad(m.getError());
                        break;
                    // A no-offer message is reported as a load failure carrying a new noOffer
                    // error, not the message's own error.
                    case NO_OFFERS:
                        interstitialListener.onFailedToLoad(new KPError(KPError.Type.noOffer));
                        break;
                    case ERROR_RECEIVED:
                        interstitialListener.onErrorReceived(m.getError());
                        break;
                    case ON_AD_SHOWN:
                        interstitialListener.onAdShown();
                        break;
                    case ON_AD_FAILED_TO_SHOW:
                        interstitialListener.onAdFailedToShow(m.getError());
                        break;
                    case ON_AD_IMPRESSION:
                        interstitialListener.onAdImpression();
                        break;
                    case CLOSED:
                        interstitialListener.onClosed();
                        break;
                }
            }

            // Rewarded listeners react only to REWARDED; all other message types pass through this
            // loop without any call.
            for (FullScreenAdManager.IOnInterstitialRewardedEventListener rewardedListener : rewardedListeners) {
                switch (m.getMessageType()) {
                    case REWARDED:
                        rewardedListener.onRewardReceived();
                        break;
                }
            }
        }
    }

    public void setExternalInterstitialListener(FullScreenAdManager.IOnInterstitialEventListener interstitialEventListener) {
        // Null and already-present listeners are skipped, so adding the same listener twice still
        // gives a single callback per event.
        if (interstitialEventListener != null && !interstitialListeners.contains(interstitialEventListener)) {
            interstitialListeners.add(interstitialEventListener);
        }
    }

    public void setExternalRewardedListener(FullScreenAdManager.IOnInterstitialRewardedEventListener rewardedEventListener) {
        if (rewardedEventListener != null && !rewardedListeners.contains(rewardedEventListener)) {
            rewardedListeners.add(rewardedEventListener);
        }
    }

    /**
     * Replaces any earlier internal listener, and passing null stops the close callbacks.
     */
    public void setInternalInterstitialListener(UniqueInterstitialListener listener) {
        mUniqueInterstitialListener = listener;
    }
}
