/*
 * Base for platform channel integrations that talk to a Unity scene. Events such as login, logout,
 * recharge and low memory go to the Unity object "GameApp(Clone)", with their arguments serialized
 * as attributes of one XML root element. The constructor builds the XML builder and transformer
 * used by SendU3DMessage, and a Handler that opens URLs through a view intent. Identifiers are
 * read from AndroidManifest meta-data through GodsHelper, and notification calls are passed on to
 * GodsReceiver.
 */
package gods.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Channel implements IChannel {

    protected Activity m_activity;

    /**
     * Message code for the URL request handled by m_handler.
     */
    final int OpenUrl = 1;

    DocumentBuilder m_builder;
    Transformer m_xmlTrans;

    Handler m_handler;

    /**
     * Name of the Unity game object that every callback is addressed to.
     */
    static final String UnityControler = "GameApp(Clone)";

    protected Channel(Activity activity) {
        m_activity = activity;

        // XML解析器
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        TransformerFactory tFact = TransformerFactory.newInstance();
        try {
            m_builder = factory.newDocumentBuilder();
            m_xmlTrans = tFact.newTransformer();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created without a Looper argument, so it is bound to the thread that constructs the
        // Channel; OpenUrl requests posted from other threads run startActivity on that thread.
        m_handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                case OpenUrl:
                    final String url = msg.getData().getString("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    m_activity.startActivity(intent);
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void ShowFloatButton(boolean isShow) {

    }
    
    /**
     * Only queues the request; m_handler starts the view intent later.
     */
    public void OpenUrl(String url){
    	Message msg=new Message();
    	msg.what=OpenUrl;
    	msg.getData().putString("url", url);
    	m_handler.sendMessage(msg);
    }

    public String GetAid() {
        String aid = GodsHelper.getMetaDataValue(m_activity, "Gods_Aid");
        if (aid == null) {
            Log.e("Unity", "not set aid in AndroidManifest.xml");
            return null;
        }

        // A missing 'A' prefix is only logged; the first character is still dropped, so "A1024"
        // yields "1024".
        if (aid.charAt(0) != 'A') {
            Log.e("Unity", "Make sure \"aid\" value start with character 'A'");
        }

        return aid.substring(1);
    }

    /**
     * 渠道ID
     * 
     * @return
     */
    public String GetChannelId() {
        final String metaData = "Gods_ChannelId";
        String channelId = GodsHelper.getMetaDataValue(m_activity, metaData);

        if (channelId == null) {
            Log.e("Unity", "not set ChannelId in AndroidManifest.xml");
        }
        return channelId;
    }

    public String GetLogoSprite() {
        return "GameTitle";
    }

    /**
     * 商品列表是否在渠道端
     * 
     * @return
     */
    public boolean IsGoodsListInSdk() {
        return false;
    }

    public void OnLowMemory() {
        Log.d("Unity", "OnLowMemory");
        // A null map sends an empty string as the message.
        SendU3DMessage("OnLowMemory", null);
    }

    protected void OnLogin(String UserId, String SessionId, String ExtraData) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("UserId", UserId);
        args.put("SessionId", SessionId);
        args.put("ExtraData", ExtraData);
        SendU3DMessage("OnCallback_ShowLoginWindow", args);
    }

    protected void OnLogout() {
        SendU3DMessage("OnLogout", null);
    }

    protected void OnRechargeFinish(String OrderId, String Receipt) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("OrderId", OrderId);
        args.put("Receipt", Receipt);
        SendU3DMessage("OnRechargeFinish", args);
    }

    public void RechargeComplete(String orderId, int goodsId) {

    }

    /**
     * Each map entry becomes an attribute of a single root element, so OnRechargeFinish("42", "r")
     * sends a document whose root carries OrderId="42" and Receipt="r". Attribute order is not
     * fixed, because it follows HashMap iteration.
     */
    private void SendU3DMessage(String method, HashMap<String, String> map) {
        String msg = "";
        if (map != null) {
            Document xmlDoc = m_builder.newDocument();
            Element root = xmlDoc.createElement("root");

            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                root.setAttribute(entry.getKey(), entry.getValue());
            }
            xmlDoc.appendChild(root);

            try {
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                DOMSource source = new DOMSource(xmlDoc);
                m_xmlTrans.transform(source, result);
                msg = writer.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // If serialization fails, the event is dropped instead of being sent with empty
                // arguments.
                return;
            }
        }
        
        Log.d("Msg", msg);

        UnityPlayer.UnitySendMessage(UnityControler, method, msg);
    }

    public void HandleChannelButton() {

    }

    public void RegisterNotification(int id, long triggerTime, boolean repeat, String title, String content) {
        GodsReceiver.RegisterNotification(m_activity, id, triggerTime, repeat, title, content);
    }

    public void UnregisterNotification(int id) {
        GodsReceiver.UnregisterNotification(m_activity, id);
    }
}
