/*
 * Runs a four-item shop dialog drawn over the level. handleInput moves a wrapping selection, and
 * on confirm either shows a refusal message or opens an Overlay for the chosen item. applyPurchase
 * runs each frame. It grows the dialog frame, and once that Overlay is no longer shown it grants
 * the item if getFinished is true, saving counters to the "sms" NamedRecordStore. render paints
 * the Overlay while it is shown; otherwise it paints the frame, icon rows, highlight bar and
 * message line. loadResources, called by the constructor, must run before render, and the close
 * key calls release, which drops those images.
 */
package unnamed;

import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PurchaseDialog 
{
	/**
	 * Selected row, 0 to 3, wrapping at both ends; it also picks the message row and the highlight
	 * bar position.
	 */
	private int selectedIndex;
	private GameEngine engine = GameEngine.getInstance();
	public GameConfig config = GameConfig.getInstance();
	private NamedRecordStore saveStore; 
	private SoftKeyBar panel;
	/**
	 * Set on confirm. While shown it takes all input and replaces the menu in render;
	 * applyPurchase then consumes it once it is hidden.
	 */
	private Overlay effect;
	private PlayerSprite player;
	
	boolean active;
	Image okIcon;  
	Image cancelIcon;  
	Image highlightBar; 
	Image fullScreenOverlay;
	Image menuIcons;
	/**
	 * Grown by 30 per applyPurchase call and passed to drawFrame as the frame size. With
	 * dialogWidth 120 the icons appear after four calls (30, 60, 90, 120).
	 */
	private int animOffsetX;
	private int animOffsetY;
	public int dialogWidth;
	public int dialogHeight;
	public int dialogX;
	public int dialogY;

	/**
	 * Horizontal scroll position for long messages; the text is drawn at screenWidth minus this
	 * value.
	 */
	private int scrollOffset;
	int chosenItem;
	/**
	 * Column of messages: 0 is the item description, 1 is the refusal text set when a purchase is
	 * blocked; moving the selection resets it to 0.
	 */
	int messageIndex;
	
	String[][] messages = {
			{"购买顶级的激光火力，秒杀一切","已经购买！"},
			{"购买超必杀，随意爽快施放",""},
			{"购买护盾，战机免疫伤害，持续60秒","护罩正在使用，请稍后购买！"},
			{"购买复活，连续续命，精彩不间断",""},
			};
	  int iconWidth;
	  int iconHeight;
	  
	  public PurchaseDialog(PlayerSprite player)
	  {
	    loadResources();
	    this.player = player;
	    this.selectedIndex = 0;
	    this.active = true;
	    
	  }

	  public void loadResources()
	  {
		  
		this.dialogWidth = 120;
	    this.dialogHeight = 120;
	    // ">>" binds looser than "-", so this is (screenWidth - 120) / 2, e.g. 240 gives 60;
	    // applyPurchase later overwrites it while animating.
	    this.dialogX = ScreenConfig.screenWidth - this.dialogWidth >> 1;
	    this.dialogY = ScreenConfig.screenHeight - this.dialogHeight >> 1;
	    
	    panel = new SoftKeyBar();
	    okIcon = GameUtil.loadImage("/images/ok.png");
	    cancelIcon = GameUtil.loadImage("/images/cancel.png");
	    menuIcons = GameUtil.loadImage("/images/storemenu.png");
	    this.iconWidth = menuIcons.getWidth();
	    // menuIcons is read as a vertical strip of four equal rows, one per item.
	    this.iconHeight = (menuIcons.getHeight() / 4);
	    // The translucent path passes an extra alpha argument; the other path builds opaque images
	    // of the same sizes.
	    if (config.translucentEffects){
	    	 highlightBar = GameUtil.createFilledImage(dialogWidth-9, iconHeight+4, 0xE210E0, 0x7F000000);
	    	 // One font line tall across the screen, used as the background of the message line at
	    	 // the top.
	    	 fullScreenOverlay = GameUtil.createFilledImage(ScreenConfig.screenWidth, ScreenConfig.fontHeight, 0x24444F, 0x5F000000); 
	    } else{
	    	 highlightBar = GameUtil.createColorImage(dialogWidth-9, iconHeight+4, 0xE210E0);
	    	 fullScreenOverlay = GameUtil.createColorImage(ScreenConfig.screenWidth, ScreenConfig.fontHeight, 0x24444F); 
	    }
	  }
	  
	  public void release()
	  {
		  panel.release();
		  effect = null;
		  panel = null;
		  okIcon = null;
		  cancelIcon = null;
		  highlightBar = null;
		  fullScreenOverlay = null;
		  menuIcons = null;
	  }
	  
	  public void handleInput()
	  {
	    if (!this.active) {
	      return;
	    }
	    // While the Overlay is shown, keys go to its hide method with the key code, and the menu
	    // selection does not move.
	    if ((this.effect != null) && (this.effect.shown))
	    {
	      if (this.engine.isKeyDown(262144))
	      {
	        this.effect.hide(262144);
	      }
	      if (this.engine.isKeyDown(131072))
	      {
	        this.effect.hide(131072);
	      }
	      if ((this.engine.isKeyDown(4096)) || (this.engine.isKeyDown(4)))
	      {
	        this.effect.hide(4096);
	      }
	      if ((this.engine.isKeyDown(8192)) || (this.engine.isKeyDown(256)))
	      {
	        this.effect.hide(8192);
	      }
	      if (this.engine.isKeyDown(65536)) {
	        this.effect.hide(65536);
	      }
	    }
	    else
	    {
	      // Closing the shop hands control back to the running level and drops the images.
	      if (this.engine.isKeyDown(262144))
	      {
	    	  config.shopOpen=false;
	    	  config.level.state = config.level.stateRunning;
	          release();
	      }

	      if ((this.engine.isKeyDown(4096)) || (this.engine.isKeyDown(4))) {
	        // Wraps 0 to 3. Setting scrollOffset to halfWidth restarts a long message from the
	        // middle of the screen.
	        this.selectedIndex = (this.selectedIndex - 1 < 0 ? 3 : this.selectedIndex - 1);
	        this.scrollOffset = ScreenConfig.halfWidth;
	        this.messageIndex = 0;
	      }
	      if ((this.engine.isKeyDown(8192)) || (this.engine.isKeyDown(256))) {
	        this.selectedIndex = (this.selectedIndex + 1 > 3 ? 0 : this.selectedIndex + 1);
	        this.scrollOffset = ScreenConfig.halfWidth;
	        this.messageIndex = 0;
	      }
	      if ((this.engine.isKeyDown(65536)) || (this.engine.isKeyDown(32)) || (this.engine.isKeyDown(131072)))
	      {
	        switch (this.selectedIndex)
	        {
	        case 0: 
	          // Already owned: show the refusal text and return without an Overlay. clearInput is
	          // needed here because the return skips the one at the end.
	          if (config.superWeapon)
	          {
	        	System.out.println("已经购买！");
	            this.messageIndex = 1;
	            this.engine.clearInput();
	            return;
	          }
	          this.chosenItem = 0;
	          break;
	        case 1: 
	          this.chosenItem = 1;
	          break;
	        case 2: 
	          // The shield cannot be bought again while shieldTime is still above zero.
	          if (config.shieldTime > 0)
	          {
	        	System.out.println("护罩使用中，请稍后购买！");
	            this.messageIndex = 1;
	            this.engine.clearInput();
	            return;
	          }
	          this.chosenItem = 2;
	          break;
	        case 3: 
	          this.chosenItem = 3;
	          break;
	        default: 
	          break;
	        }
	        // A new Overlay each confirm; applyPurchase acts on it once its shown flag goes false.
	        this.effect = new Overlay();
	        this.effect.show(this.chosenItem);
	      }
	    }
	    // Consumes the keys read during this call.
	    this.engine.clearInput();
	  }

	  /**
	   * Per-frame update: animates the frame open, then applies a finished Overlay's result
	   * exactly once.
	   */
	  public void applyPurchase()
	  {
	    if (!this.active) {
	      return;
	    }
	    if (this.animOffsetX < this.dialogWidth)
	    {
	      this.animOffsetX += 30;
	      this.animOffsetY += 30;
	      this.dialogX = (ScreenConfig.screenWidth - this.animOffsetX >> 1);
	      this.dialogY = (ScreenConfig.screenHeight - this.animOffsetY >> 1);
	    }

	    // An Overlay that exists but is hidden means the user has answered it.
	    if ((this.effect != null) && (!this.effect.shown))
	    {
	      DataOutputStream stream;
	      switch (this.selectedIndex)
	      {
	      case 0: 
	        // Only when getFinished is true is the item granted; otherwise the branch just logs.
	        if (this.effect.getFinished())
	        {
	          System.out.println("购买超级火力成功");
	          // Weapon level 5 plus the saved superWeapon flag make later case 0 confirms show the
	          // "already bought" text.
	          this.player.weaponLevel = (5);
	          config.superWeapon = (true);
	          
	          stream = null;
              // Each saving branch opens the "sms" store, writes under its own key, commits and
              // closes. An exception is only printed, and the value already changed in config
              // stays.
              saveStore = new NamedRecordStore();
              saveStore.open("sms");
              try
              {
            	  stream = saveStore.openWriter("superpower", false);
            	  stream.writeBoolean(config.superWeapon);
            	  saveStore.commit("superpower");
            	  stream.close();
            	  stream=null;
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              finally
              {
                try
                {
                  if (stream != null) {
                    stream.close();
                  }
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
              saveStore = null;         
          }else{
        	  System.out.println("Fail0");
          }
          break;
        case 1: 
          if (this.effect.getFinished())
          {
        	System.out.println("Success1");
        	// Adds 15 and saves the new total, not the increment.
        	config.extraBombs = (config.extraBombs+15);
        	stream = null;
            saveStore = new NamedRecordStore();
            saveStore.open("sms");
            try
            {
              stream = saveStore.openWriter("bisha", false);
              stream.writeInt(config.extraBombs);
              saveStore.commit("bisha");
              stream.close();
              stream=null;
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            finally
            {
              try
              {
                if (stream != null) {
                  stream.close();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            saveStore = null;
            
          } else {
        	System.out.println("Fail1");
          }
          break;
        case 2: 
          if (this.effect.getFinished())
          {
            System.out.println("Success2");
            // Shield time is set in memory only and not saved; handleInput refuses shield
            // purchases while it stays above zero.
            config.shieldTime=1500;
          } else {
        	  System.out.println("Fail2");
          }

          break;
        case 3: 
          if (this.effect.getFinished())
          {
            System.out.println("Success3");
            // Adds 10 revives and saves the total under "fuhuo".
            config.revives = (config.revives+10);
            stream = null;
            saveStore = new NamedRecordStore();
            saveStore.open("sms");
            try
            {
              stream = saveStore.openWriter("fuhuo", false);
              stream.writeInt(config.revives);
              saveStore.commit("fuhuo");
              stream.close();
              stream=null;
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            finally
            {
              try
              {
                if (stream != null) {
                  stream.close();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
            saveStore = null;

          } else {
        	  System.out.println("Fail3");
        	}
          break;
        }
        // Dropping the Overlay stops this result from being applied again and returns render to
        // the menu.
        this.effect = null;
      }
    }
	  public void render(Graphics g){
	          if (!this.active)
	                  return;
	          if ((this.effect != null) && (this.effect.shown))
	          {
	                  this.effect.paint(g);
	          }else{
	                  this.panel.drawFrame(g, this.dialogX, this.dialogY, 0, this.animOffsetX, this.animOffsetY, false);                
	              // Rows are iconHeight+4 apart, starting 2*(iconHeight+4) above halfHeight, and
	              // the bar sits 2 px above its row. With iconHeight 20, row 1 is at halfHeight-24
	              // and its bar at halfHeight-26.
	              if (this.animOffsetX >= this.dialogWidth)
	                g.drawImage(this.highlightBar, ScreenConfig.halfWidth, ScreenConfig.halfHeight-(iconHeight+4)*2-2 + this.selectedIndex * (this.iconHeight+4), Graphics.TOP | Graphics.HCENTER);
	            if (this.animOffsetX >= this.dialogWidth)
	            {
	               // The four icons are cut from source y 0, iconHeight, 2*iconHeight and
	               // 3*iconHeight of the strip.
	               GameUtil.drawSprite(g, this.menuIcons, 0, 0, this.iconWidth, this.iconHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight-(iconHeight+4)*2, Graphics.TOP | Graphics.HCENTER);
	               GameUtil.drawSprite(g, this.menuIcons, 0, this.iconHeight, this.iconWidth, this.iconHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight-(iconHeight+4), Graphics.TOP | Graphics.HCENTER);
	               GameUtil.drawSprite(g, this.menuIcons, 0, this.iconHeight << 1, this.iconWidth, this.iconHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight, Graphics.TOP | Graphics.HCENTER);
	               GameUtil.drawSprite(g, this.menuIcons, 0, this.iconHeight * 3, this.iconWidth, this.iconHeight, 0, ScreenConfig.halfWidth, ScreenConfig.halfHeight + (iconHeight+4), Graphics.TOP | Graphics.HCENTER);
	            }
	            g.drawImage(this.fullScreenOverlay, 0, 0, 0);
	            int width = ScreenConfig.smallFont.stringWidth(this.messages[this.selectedIndex][this.messageIndex]);
	            // messages wider than the screen scroll from right to left
	            if (width > ScreenConfig.screenWidth)
	            {
	                g.setColor(0xC3EEE3);
	                g.drawString(this.messages[this.selectedIndex][this.messageIndex], ScreenConfig.screenWidth - this.scrollOffset, 0, Graphics.TOP | Graphics.LEFT);
	                // Moves 2 px per frame until the text has passed the left edge (offset = width
	                // + screenWidth), then restarts at the right edge with offset 0.
	                if (this.scrollOffset < width + ScreenConfig.screenWidth)
	                { this.scrollOffset += 2;
	                }else{
	                    this.scrollOffset = 0;}
	                  }else
	            {
	                    g.setColor(0xC3EEE3);
	                    g.drawString(this.messages[this.selectedIndex][this.messageIndex], ScreenConfig.halfWidth, 0, Graphics.TOP | Graphics.HCENTER);}
	          }
	          // Soft-key icons are drawn only when there is no Overlay, and swapSoftKeys swaps
	          // their sides.
	          if (this.effect == null)
	          {          	             
	                  if (ScreenConfig.swapSoftKeys == true)
	                     {
	                              g.drawImage(cancelIcon, 0, ScreenConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
	                              g.drawImage(okIcon, ScreenConfig.screenWidth, ScreenConfig.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	                     }else{ 
	                              g.drawImage(okIcon, 0, ScreenConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
	                              g.drawImage(cancelIcon, ScreenConfig.screenWidth, ScreenConfig.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);                      
	                            }
	                } 
	          }


	
}
