/*
 * Acts as the app's lifecycle entry point. The constructor builds the game canvas, works out the
 * more-games flag from two app properties and binds the canvas to the engine. startApp, pauseApp
 * and destroyApp then pass resume, pause and a one-time settings save on to the shared static
 * canvas and settings.
 */
package Default;

import unnamed.GameCanvas;
import unnamed.GameScreen2;
import unnamed.GameView;
import unnamed.MidletBase;
import unnamed.MidletBinding;

public class CricketMidlet extends MidletBase {
	public static CricketMidlet instance = null;
	public static GameCanvas gameCanvas;
	public static String upsellEnabled ="";
	
	public static MidletBinding engine;
	public static boolean showMoreGames ;
	public static String moreGameUrl;
	public static String clientLogoEnabled;
	boolean destroyFirstTime = true;
	public boolean pauseBlocked = false;

	boolean firstResume = true;
	public CricketMidlet() {
		instance = this;
		gameCanvas = new GameScreen2(this);

		clientLogoEnabled = "false";
		upsellEnabled=getAppProperty("Glu-Upsell-Enabled");
		// A missing or empty upsell property is replaced with a placeholder, so the equals checks
		// below never run on null.
		if(null==upsellEnabled||upsellEnabled.equals("")){
			showMoreGames=false;
			upsellEnabled="Invalid";
		}
		

		moreGameUrl = getAppProperty("Glu-Upsell-URL");
		// The flag is true only with a non-empty URL and an upsell value of exactly "true" or
		// "TRUE"; "True" gives false.
		if (moreGameUrl == null || moreGameUrl.equals(""))
			showMoreGames = false;
		 else if ((upsellEnabled.equals("true") || upsellEnabled.equals("TRUE")))
			showMoreGames = true;
		else 
			showMoreGames = false;
		
		System.out
				.println("moreGameURL :  "
						+ moreGameUrl + "  showGetMoreGames  : "
						+ showMoreGames 
						+ "  Build.PLATFORM_REQUEST_SUPPORTED : true");
		
		engine = unnamed.MidletBinding.forMidlet(this);
		engine.setCanvas(gameCanvas);
	}

	public static CricketMidlet getInstance() {
		return instance;
	}

	@Override
	public void startApp() {
		// A cleared canvas is rebuilt here, and only then is the logo property read.
		if (gameCanvas == null) {
			gameCanvas = new GameScreen2(this);
			clientLogoEnabled = getAppProperty("CLIENT-LOGO-ENABLE");
		}
		// The first start is not a resume
		if (firstResume) {
			firstResume = false;
			return;
		}
		if (gameCanvas != null) {
			gameCanvas.resumeGame();
			gameCanvas.changeState(2);
		}
	}

	@Override
	public void pauseApp() {
		System.out.println("in the pause app");
		if (gameCanvas != null) {
			System.out.println("in the pause app222");
			// When pausing is blocked, the canvas keeps running and the call just waits half a
			// second.
			if(pauseBlocked == false)
			{
				System.out.println("in the pause app111");
				gameCanvas.pauseGame();
				gameCanvas.changeState(1);
			}else
			{
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}				
			}
		}
	}

	@Override
	public void destroyApp(boolean unconditional) {
		System.out.println("bComingInDestroyFirstTime : " + destroyFirstTime);
		// Settings are saved at most once per instance, even across repeated destroy calls; a
		// failed save is logged and swallowed.
		if (destroyFirstTime) {
			destroyFirstTime = false;
			System.out.println("in the save seeting start");
			try {
				if (GameView.gameSettings != null) {
					GameView.gameSettings.save();
				}
			} catch (Exception e) {
				System.out.println("Exeption in the save settings");
			}
		}
	}
}
