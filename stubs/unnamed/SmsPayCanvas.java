package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 短信计费界面的替身（stub）：此处无法发送短信，也不连接任何计费服务。
 * 它显示标题、说明和计费提示，确认键与返回键都只保存未发送的 PayInfo，
 * 回答监听者“未支付”，再回到游戏画布。没有任何按键、设置或启动方式能让它回答“已支付”。
 */
public class SmsPayCanvas extends Canvas {
    private MIDlet midlet;
    private Canvas back;
    private String cpId, gameId, actionId, modelId;
    private int price;
    private String title;
    private String[] lines;
    private PayInfo payInfo;
    private StateListener listener;

    public SmsPayCanvas(MIDlet midlet, Canvas back, String cpId, String gameId, String actionId, String modelId,
            int price, String title, String text, String phone) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.back = back;
        this.cpId = cpId;
        this.gameId = gameId;
        this.actionId = actionId;
        this.modelId = modelId;
        this.price = price;
        this.title = title;
        payInfo = SaveStore.readSave(cpId, gameId, actionId, modelId, price);
        if (payInfo == null) {
            payInfo = SmsCodeUtil.createPayInfo(cpId, gameId, actionId, modelId, price);
        }
        lines = GameUtil.splitAndWrap(text + "\r\n" + payInfo.getPrompt(), "\r\n",
                ScreenConfig.screenWidth - 2 * ScreenConfig.sampleCharWidth);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(ScreenConfig.smallFont);
        g.setColor(0xffea04);
        g.drawString(title, ScreenConfig.halfWidth, ScreenConfig.fontHeight, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], ScreenConfig.sampleCharWidth, (i + 3) * ScreenConfig.fontHeight, Graphics.TOP | Graphics.LEFT);
        }
        SoftKeyBar.getInstance().drawSoftKeyLabels(g, "确认", "返回");
    }

    protected void keyPressed(int keyCode) {
        if (keyCode != ScreenConfig.keySoftLeft && keyCode != ScreenConfig.keySoftRight) {
            return;
        }
        // 短信未发送：保存 PayInfo 留待下次使用，并回答未支付
        SaveStore.writeSave(payInfo, cpId, gameId, actionId, modelId, price);
        listener.onStateChanged(false);
        Display.getDisplay(midlet).setCurrent(back);
    }
}
