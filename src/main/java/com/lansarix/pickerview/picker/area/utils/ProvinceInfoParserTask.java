/*
 * Loads the city.xml asset on an AsyncTask background thread and streams it through a SAX
 * XMLReader. The reader's content handler is given a fresh ProvinceModel list, and that list is
 * then sent to the UI thread as a Handler message. The caller builds the task with a Context and a
 * Handler, then executes it.
 */
package com.lansarix.pickerview.picker.area.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.lansarix.pickerview.picker.area.model.ProvinceModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>功能描述:  城市xml文件解析器</p>
 */
public class ProvinceInfoParserTask extends AsyncTask<Void, Void, List<ProvinceModel>> {
    /**
     * Receivers should match msg.what against this value before casting msg.obj to
     * List<ProvinceModel>, which can be null.
     */
    public static final int MSG_PARSE_RESULT_CALLBACK = 0x100;

    private Handler mHandler;
    private Context mContext;

    public ProvinceInfoParserTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected List<ProvinceModel> doInBackground(Void... params) {
        List<ProvinceModel> provinceList = null;
        // Without a Context the asset cannot be opened, so the task returns null rather than an
        // empty list.
        if (mContext == null) {
            return provinceList;
        }

        provinceList = new ArrayList<>();
        try {
            //获得一个SAXParserFactory的实例
            SAXParserFactory spf = SAXParserFactory.newInstance();
            //从工厂中获取生成一个 SAXParser
            SAXParser parser = spf.newSAXParser();
            //通过SAXParser获取一个XMLReader 对象的一个封装实例
            XMLReader reader = parser.getXMLReader();
            InputStream input = mContext.getAssets().open("city.xml");
            //设置事件处理
            reader.setContentHandler(new ProvinceInfoHandler(provinceList));
            //解析XML文件
            reader.parse(new InputSource(input));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // Parse, I/O and configuration errors are only printed, so the returned list may be empty
        // or only partly filled.
        return provinceList;
    }

    @Override
    protected void onPostExecute(List<ProvinceModel> provinceList) {
        super.onPostExecute(provinceList);
        if (mHandler != null) {
            //返回消息给UI线程显示结果
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PARSE_RESULT_CALLBACK, provinceList));
        }
    }
}
