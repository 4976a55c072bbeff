/*
 * Shows one feed entry. onCreate looks the entry up in the feed store from the "url" and
 * "entry_url" extras. It then either hands a YouTube link or a map-only entry to another activity,
 * finishing when that activity returns, or builds an HTML page of styled header, media buttons and
 * linkified content. That page is prefixed with main.css and the module's snippets and loaded into
 * the WebView. The buttons' custom-scheme links are routed by UrlRouterWebViewClient to the audio,
 * video, map and link callbacks; the audio bar runs on an AudioClient from startAudio, whose
 * progress reaches handleMessage, and any failure in onCreate returns to MainActivity.
 */
package com.cyvotia.app468311.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppModule;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.FeedDefaults;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.media.audio.AudioClient;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.l.SocializeActionBar;
import com.cyvotia.app468311.util.DateFormats;
import com.cyvotia.app468311.util.ErrorDialog;
import com.cyvotia.app468311.util.StreamUtils;
import com.cyvotia.app468311.util.StringUtils;
import com.cyvotia.app468311.web.IntentResolver;
import com.cyvotia.app468311.web.UrlRouterWebViewClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity
{
	private WebView webView;
	/**
	 * The feed url from the extras; it is the key for findFeed and for the module lookup, and it
	 * is passed to the audio client.
	 */
	private String url;
	/**
	 * The entry key passed with the feed's url to getEntity.
	 */
	private String entryUrl;
	/**
	 * Null until onCreate finds it; the menu, the audio callback and the page all read it.
	 */
	Entity entry;
	private IntentResolver linkOpener;
	private final FeedDefaults feedDefaults = new FeedDefaults();
	/** Keeps track of whether the audio bar is visible */
	boolean audioBarVisible = false;
	/** Keeps track of whether the audio seek bar is being dragged */
	boolean seeking = false;
	/** Keeps track of the buffer progress moving the seek bar */
	SeekBar audioProgress = null;
	
	/**
	 * Set only when ads are enabled; WebAdContainerListener adds it to its holder once loaded, and
	 * onDestroy removes it.
	 */
	View adView;
	
	/**
	 * Created by startAudio only when the entry has playable audio; otherwise it stays null.
	 */
	AudioClient audioPlayer;
	
	/**
	 * Shows the audio control bar and resumes the player's updates
	 */
	static void showAudioBar(WebViewActivity webActivity)
	{
		View audioBar = webActivity.findViewById(R.id.audio_player);
		
		// Does nothing when the bar is already shown, so repeated audio-link taps neither replay
		// the slide-in nor call resume again.
		if (!webActivity.audioBarVisible)
		{
			//Move View to top
			audioBar.getParent().bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);
			
			Animation animIn = AnimationUtils.loadAnimation(webActivity, R.anim.slide_down);
			// fillAfter keeps the bar at the slide's end position.
			animIn.setFillAfter(true);
			audioBar.startAnimation(animIn);
			webActivity.audioBarVisible = true;
			webActivity.audioPlayer.resume();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			// A missing extras bundle throws here, and the outer catch returns to the main screen.
			Bundle extras = getIntent().getExtras();
	    	url = extras.getString("url");
	    	entryUrl = extras.getString("entry_url");
	    	String pageTitle = extras.getString("caption");
	    	
	    	// Runs before the feed store, the database and the config are used below.
	    	SystemManager.getInstance().onCreate(this);
	    	SystemManager.getInstance().getDatabase().onCreate(this);
	    	
	    	SocializeActionBar actionBar = new SocializeActionBar();
	    	// The action bar wraps feed_web_view, so that layout's views are found once it is set
	    	// as the content.
	    	View actionBarView = actionBar.createActionBar(this, R.layout.feed_web_view, url, entryUrl, pageTitle);
	 		setContentView(actionBarView);
	    	
	 		webView = (WebView)findViewById(R.id.feed_entry_webview);
	 		
			linkOpener = new IntentResolver();
			
			WebSettings settings = webView.getSettings();
			// Without JavaScript the module's JS snippet added later would not run; plugins and
			// geolocation are turned on as well.
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);
			
			TrackerModule.getTracker().debug("Loading entry for URL " + entryUrl);
			
			if (url != null)
			{
				// If findFeed returns null, feed.getUrl throws and the catch returns to the main
				// screen.
				Feed feed = SystemManager.getInstance().getFeed().getFeedStore().findFeed(url);
				entry = SystemManager.getInstance().getFeed().getFeedStore().getEntity(feed.getUrl(), entryUrl);
				
				if (entry != null)
				{
					//Carry out external youtube links
					boolean carryOn = true;
					// The match is case-insensitive, and the page is not built for such a link
					// even when resolveIntent finds nothing.
					if (!StringUtils.isBlankOrNull(entry.getLink()) &&
							entry.getLink().toLowerCase().contains("http://www.youtube.com/watch"))
					{
						Intent i = IntentResolver.resolveIntent(this, entry.getLink());
						if (i != null)
						{
							// Request code 9000 makes onActivityResult finish this screen when the
							// launched activity returns.
							startActivityForResult(i, 9000);
						}
						carryOn = false;
					}
					
					//Carry out the map overlay
					if(carryOn && !StringUtils.isBlankOrNull(entry.getGeoPointLat()) 
							&& StringUtils.isBlankOrNull(entry.getContent()))
					{
						// Launch map activity through an intent
						Intent mapIntent = new Intent(this, MapViewActivity.class);
						mapIntent.putExtra("lat", entry.getGeoPointLat());
						mapIntent.putExtra("long", entry.getGeoPointLong());
						mapIntent.putExtra("caption", entry.getTitle());
						
						// Launch the map activity
						startActivityForResult(mapIntent, 9000);
						carryOn = false;
					}
					
					if(carryOn)
					{
						// startAudio's result is not checked; a failure is reported there and the
						// page is still built.
						String audioUrl = entry.getPlayableAudioUrl();
						if (!StringUtils.isBlankOrNull(audioUrl))
						{
							startAudio(entryUrl);
						}
						
						StringBuilder sb = new StringBuilder();
						
						// All three header ids take the row-title colour from the header style, at
						// 16, 12 and 10 pt.
						sb.append("<style>");
						sb.append("#cyvotia-header-title {font-size:16pt;color:");
						sb.append(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getRowTitleRgb());
						sb.append("}");
						
						sb.append("#cyvotia-header-author {font-size:12pt;color:");
						sb.append(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getRowTitleRgb());
						sb.append("}");
						
						sb.append("#cyvotia-header-date {font-size:10pt;color:");
						sb.append(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getRowTitleRgb());
						sb.append("}");
						sb.append("</style>");
						
						
						// Each header line is added only when its value is present, so an entry
						// without an author or date shows fewer lines.
						if (!StringUtils.isBlankOrNull(entry.getTitle()))
						{
							sb.append("<p id='cyvotia-header-title'>");
							sb.append(entry.getTitle());
							sb.append("</p>");
						}
						
						if (!StringUtils.isBlankOrNull(entry.getAuthorName()))
						{
							sb.append("<p id='cyvotia-header-author'>");
							sb.append(entry.getAuthorName());
							sb.append("</p>");
						}
						
						if (entry.getPubdate() != null)
						{
							sb.append("<p id='cyvotia-header-date'>");
							sb.append(DateFormats.dateTimeFormat.format(entry.getPubdate()));
							sb.append("</p>");
						}
						
						if (!StringUtils.isBlankOrNull(entry.getPlayableAudioUrl()))
						{
							// Only the scheme marks the link; WebAudioCallback ignores the url it
							// is given, so the host text is arbitrary.
							sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
							sb.append(this.getString(R.string.button_audio));
							sb.append("</span></a>");
						}
						
						// The video and map buttons follow the same pattern with their own
						// schemes, shown only when the entry has a video url or a latitude.
						String videoUrl = entry.getPlayableVideoUrl();
						if (!StringUtils.isBlankOrNull(videoUrl))
						{
							sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
							sb.append(this.getString(R.string.button_video));
							sb.append("</span></a>");
						}
						
						String currentLat = entry.getGeoPointLat();
						if (!StringUtils.isBlankOrNull(currentLat))
						{
							sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
							sb.append(this.getString(R.string.button_map));
							sb.append("</span></a>");
						}	
						
						InputStream is = null;
						// An entry with no content (an audio-only episode, say) shows its header alone.
						String content = (entry.getContent() != null) ? entry.getContent().replaceAll("\n"," ") : "";
		
						Spanned spanned = Html.fromHtml(content);
						// The spans are kept, so the content's formatting and images stay.
						SpannableString spannable = new SpannableString(spanned);
						// Captured before addLinks runs, so they can be restored below.
						URLSpan[] links = spannable.getSpans(0, spannable.length(), URLSpan.class);
						
						// attempts to link any possible URLs and e-mail addresses and if able to, creates links
						boolean linkifyBol = Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
						// Linkify drops the links the content had; they are put back.
						for (URLSpan link : links)
						{
							// Positions come from spanned, whose text the SpannableString copied,
							// so the indices match.
							spannable.setSpan(link, spanned.getSpanStart(link), spanned.getSpanEnd(link), 0);
						}
						String newContent = "";
						
						// With no new links, the original HTML string is used rather than a toHtml
						// round trip; for example, "<p>Hello</p>" passes through unchanged.
						if(linkifyBol)
						{
							newContent = Html.toHtml(spannable);
						}
						else
						{
							// can't linkify content, just put in old content
							newContent = content;
						}
						
						sb.append(newContent);
			
						String html = sb.toString();
						
						// Final page order: main.css in a style tag, then the module CSS, then the
						// module JS, then the header and content.
						StringBuilder sbCss = new StringBuilder();
						try 
						{
							is = getAssets().open("main.css");
							String css = StreamUtils.readText(is);
							sbCss.append("<style>");
							sbCss.append(css);
							sbCss.append("</style>");
							
							// The router is installed only after main.css has been read; an
							// IOException skips it and is reported, and the page loads without it.
							WebAudioCallback callbackAudio = new WebAudioCallback(this);
							VideoLaunchCallback callbackVideo = new VideoLaunchCallback(this, this, entry);
							MapLaunchCallback callbackMap = new MapLaunchCallback(this, this, entry);
							UrlLinkCallback callbackUrl = new UrlLinkCallback(this);
							
							UrlRouterWebViewClient webViewClient = new UrlRouterWebViewClient(callbackAudio, callbackVideo, callbackMap, callbackUrl);
							webView.setWebViewClient(webViewClient);
						}
						catch(IOException ioe)
						{
							ErrorReporter.report(ioe);
						}
						finally
						{
							// The stream is closed whether or not reading failed; a close error is
							// only reported.
							if(is != null)
								try {
									is.close();
								} catch (IOException e) {
									ErrorReporter.report(e);
								}
						}
						
						//Get the templates from the module data
						AppModule am = (AppModule) SystemManager.getInstance().getConfig().getConfig().getModules().get(url);
			
						if (am != null)
						{
							if (!StringUtils.isBlank(am.getCssSnippet()))
							{
								// Snippets are appended as given, with no wrapping tags added.
								sbCss.append(am.getCssSnippet());
							}
							
							if (!StringUtils.isBlank(am.getJsSnippet()))
							{
								sbCss.append(am.getJsSnippet());
							}
						}
						
						sbCss.append(html);
						
						LinearLayout adHolder = (LinearLayout) findViewById(R.id.web_ad_marker);
						// The ad view is created now, but WebAdContainerListener adds it to
						// adHolder only once it has loaded.
						if (SystemManager.getInstance().getAds().isAdsEnabled())
						{
							this.adView = SystemManager.getInstance().getAds().createView(this, adHolder);
							WebAdContainerListener listener = new WebAdContainerListener(this, adHolder);
							SystemManager.getInstance().getAds().bindListener(adView, listener);
						}
						
						// The feed's base URL lets relative image and link paths in the content
						// resolve; the data is UTF-8 with no history URL.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), sbCss.toString(), "text/html", "utf-8", null);
					}
				}
				else
				{
					// An entry missing from the store sends the user back to the main screen.
					returnToMain();
				}
			}
			else
			{
				returnToMain();
			}
		} 
		catch (Exception e) 
		{
			//If something fails in the generation of the screen the app will otherwise crash
			ErrorReporter.report(e);
			returnToMain();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Without a "section" extra, back goes to the main screen instead of the previous
		// activity.
		Bundle b = getIntent().getExtras();
    	String section = b.getString("section");
    	
    	if (StringUtils.isBlank(section))
    	{
    		returnToMain();    		
    	}
    	else
    	{	
    		super.onBackPressed();
    	}
	}
	
	private final void returnToMain()
	{
		Intent mainIntent = new Intent(this, MainActivity.class);
		// The no-animation flag and overridePendingTransition(0, 0) make the switch instant, and
		// finish removes this screen from the stack.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(mainIntent);
		finish();	
	}
	
	/**
	 * Hides the audio control bar
	 */
	final void hideAudioBar()
	{
		// The flag is cleared at once, not when the slide ends, so play taps during the animation
		// are ignored.
		if (audioBarVisible)
		{
			View audioBar = findViewById(R.id.audio_player);
			Animation animOut = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			animOut.setAnimationListener(new HideViewAnimationListener(this, audioBar));
			animOut.setFillAfter(true);
			audioBar.startAnimation(animOut);
			audioBarVisible = false;
			// Player updates stop while the bar is hidden; showAudioBar resumes them.
			audioPlayer.stopUpdates();
		}
	}
	
	/**
	 * Sets up the audio player and the audio bar for this entry
	 * 
	 * @return whether the setup succeeded
	 */
	private final boolean startAudio(String entryUrl)
	{
		boolean result = true;
		try 
		{
			// A new client is made per call; the spinner is shown and both buttons hidden, and
			// AudioPlayerListener receives all three views.
			audioPlayer = new AudioClient();
			
			View v = findViewById(R.id.audio_player);
			ImageView play = (ImageView)v.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView)v.findViewById(R.id.audiobar_pause);
			ImageView exit = (ImageView)v.findViewById(R.id.audiobar_close);
			ProgressBar spinner = (ProgressBar)v.findViewById(R.id.audiobar_spinner);
			audioProgress = (SeekBar)v.findViewById(R.id.audiobar_progress);
		
			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			
			// Passes the feed url, the entry title, the entry key and the audio url.
			audioPlayer.start(this, url, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), 
					new AudioPlayerListener(this, spinner, play, pause));
		
			audioProgress.setOnSeekBarChangeListener(new WebViewSeekBarListener(this));
			
			// Play starts playback, pause goes to WebViewRefreshClickListener and close goes to
			// WebViewTapListener.
			play.setOnClickListener(new AudioPlayClickListener(this));
			pause.setOnClickListener(new WebViewRefreshClickListener(this));
			exit.setOnClickListener(new WebViewTapListener(this));
		}
		catch (Exception e)
		{
			// Any setup failure is reported and yields false.
			result = false;
			ErrorReporter.report(e);
		}
		
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.entry_context_menu, menu);
		
		// Items 0 and 1 are disabled by position, so this depends on their order in
		// entry_context_menu.
		if (entry == null || StringUtils.isBlankOrNull(entry.getLink()))
		{
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case R.id.mnu_link:
				//open the link
				if (!IntentResolver.openUrl(this, entry.getUrl()))
				{
					ErrorDialog.showError(this, this.getString(R.string.url_link_error_message)+": "+entry.getUrl());
					return false;
				}
				return true;
			
			case R.id.mnu_share:
				// Shares plain text through a chooser, built from share_content with the entry
				// title, the url and the app's display name.
				String siteTitle = SystemManager.getInstance().getConfig().getConfig().getDisplayName();
				
				Intent share = new Intent( android.content.Intent.ACTION_SEND );
				share.setType( "text/plain" );
	        	
				share.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title)); 
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), siteTitle));
				share.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
				
				startActivity(Intent.createChooser(share, "Share"));
				return true;
			
			default:
				return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
			// Set by the YouTube and map launches in onCreate, so returning from them closes this
			// screen rather than showing an empty one.
			case 9000:
				finish();				
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// Runs before close because it calls stopUpdates on the player; it acts only when the bar
		// is visible, which happens only after showAudioBar has used the player.
		hideAudioBar();
		
		if (audioPlayer != null)
		{
			audioPlayer.close();
			audioPlayer = null;
		}
		
		if (webView != null)
		{
			// The WebView is detached from its parent before it is destroyed.
			ViewGroup zoomView = (ViewGroup)webView.getParent();
			if (zoomView != null)
				zoomView.removeView(webView);
			webView.destroy();
			webView = null;
		}
		
		if (adView != null)
		{
			ViewGroup adHolder = (ViewGroup) adView.getParent();
			if (adHolder != null)
				adHolder.removeView(adView);
			// Only WebView ads are destroyed; other ad views are only detached.
			if (adView instanceof WebView)
			{
				((WebView)adView).destroy();
			}
			adView = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected final void handleMessage(Message message) 
	{
		// Progress arrives as a "progress" int in the message data; audioProgress is null when no
		// audio was set up.
		switch (message.what) {
			// The buffer level goes to the secondary progress.
			case 10002:
				int bufferProgress = message.getData().getInt("progress");
				TrackerModule.getTracker().debug("Buffer update " + bufferProgress);
				if (audioProgress != null)
				{
					audioProgress.setSecondaryProgress(bufferProgress);
				}
				break;
	
			// The playback position goes to the main progress.
			case 10001:
				int progress = message.getData().getInt("progress");
				if (audioProgress != null)
				{
					audioProgress.setProgress(progress);
				}
				break;
			
			default:
				break;
		}
	}
}
