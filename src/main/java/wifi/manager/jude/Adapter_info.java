/*
 * Backs a list of scanned Wi-Fi networks: for each row it fills a reused or freshly inflated
 * layout with the network's name, security and channel, picks one of four signal-strength images
 * from the level, and picks a status image and label. The status is decided by the pojo's
 * connected-name string first, then by the configured names passed to the constructor, and
 * otherwise by the security text. Both lists are held by reference, so rows reflect whatever the
 * lists contain when the list view next asks for them.
 */
package wifi.manager.jude;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_info extends BaseAdapter {
    Context context;
    ArrayList<App_pojo_available> list_info;
    ArrayList<String>configuredname;
    public Adapter_info(Context context,ArrayList<App_pojo_available> list_info,ArrayList<String>configuredname)
    {

        this.context=context;
        this.list_info=list_info;
        this.configuredname=configuredname;
    }
    @Override
    public int getCount() {
        return list_info.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the network object; getView reads list_info
        // directly instead of going through this method.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only a null convertView is inflated; a recycled row keeps its old text and images, so
        // every field below is set again for each position.
        if(convertView==null)
        {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.customview_available,null);
        }
        TextView tv_wifiname=(TextView) convertView.findViewById(R.id.textview_wifiname);
        TextView tv_security=(TextView) convertView.findViewById(R.id.textview_security);
        TextView tv_channel=(TextView) convertView.findViewById(R.id.textview_wifi_channel);
        ImageView im_status=(ImageView) convertView.findViewById(R.id.imageview_status);
        ImageView im_strength=(ImageView)convertView.findViewById(R.id.imageview_level);
        TextView tv_connectedstatus=(TextView) convertView.findViewById(R.id.textview_connectedstatus);
       App_pojo_available pojo=list_info.get(position);
        tv_wifiname.setText(pojo.getWifiname());
        tv_security.setText(pojo.getSecurity());
        tv_channel.setText(String.valueOf(pojo.getChannel()));

        // The four ranges cover every level without overlap: -50 or above gives level 4, -60 to
        // -51 level 3, -88 to -61 level 2 and below -88 level 1; for example -55 fails the first
        // test and matches the second, so a recycled row always gets a new image.
        if(pojo.getLevel() >=-50){
            im_strength.setImageResource(R.mipmap.signal_level_4);
        }
        if(pojo.getLevel() < -50 &&  pojo.getLevel() >= -60){
            im_strength.setImageResource(R.mipmap.signal_level_3);
        }
        if(pojo.getLevel() < -60 && pojo.getLevel() >= -88){
            im_strength.setImageResource(R.mipmap.signal_level_2);
        }
        if( pojo.getLevel() < -88){
            im_strength.setImageResource(R.mipmap.signal_level_1);
        }

        // A network counts as connected only when the connected-name string is the word
        // "connected" followed by this network's name.
        if(pojo.getConnectedName().equals("connected" + pojo.getWifiname())){
            im_status.setImageResource(R.mipmap.img_connected);
            tv_connectedstatus.setText("Connected");
        }
        else
        {
            // Names are matched exactly against configuredname, and this check comes before the
            // security check, so a saved open network shows "known" rather than "unsecure".
            if(configuredname.contains(list_info.get(position).getWifiname())){
                im_status.setImageResource(R.mipmap.img_known);
                tv_connectedstatus.setText("known");
            }
            else
            if(!pojo.getSecurity().contains("WPA") && !pojo.getSecurity().contains("WEP") && !pojo.getSecurity().contains("PSK") && !pojo.getSecurity().contains("EAP")){
                // Reached when the security text contains none of WPA, WEP, PSK or EAP, for
                // example a plain "[ESS]" string; any one of those substrings sends the row to the
                // secure branch instead.
                im_status.setImageResource(R.mipmap.img_unlocked);
                tv_connectedstatus.setText("unsecure");
            }
            else{
                im_status.setImageResource(R.mipmap.img_locked);
                tv_connectedstatus.setText("secure");
            }
        }
        return  convertView;
    }
}
