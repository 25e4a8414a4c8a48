/*
 * Shows a swipeable help carousel of four bundled screen images. onCreate builds one
 * DefaultSliderView per drawable id in display order, attaches the layout's custom page indicator,
 * starts on the first page and turns automatic paging off so the user moves through pages by hand.
 * onStop turns paging off again. Closing the help, by button or by back, just finishes the
 * activity.
 */
package com.drasalia;

import android.os.Bundle;
import android.view.View;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

import base.BaseActivity;

public class Ajuda extends BaseActivity implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {

    private SliderLayout slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_ajuda);

        slider = (SliderLayout)findViewById(R.id.slider);

        // Raw list: the resource ids are boxed to Integer when added and unboxed by the (int) cast
        // in the loop below. Insertion order is the page order.
        ArrayList imagens = new ArrayList();
        imagens.add(R.drawable.tela_um_ajuda);
        imagens.add(R.drawable.tela_dois_ajuda);
        imagens.add(R.drawable.tela_tres_ajuda);
        imagens.add(R.drawable.tela_quatro_ajuda);

        for(Object idImg: imagens){
            DefaultSliderView sliderView = new DefaultSliderView(this);
            // Fit scale type stretches each image to the slider's bounds instead of cropping it.
            sliderView.image((int) idImg).setScaleType(BaseSliderView.ScaleType.Fit);
            slider.addSlider(sliderView);
        }

        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        slider.setCurrentPosition(0);
        slider.stopAutoCycle();

    }

    @Override
    protected void onStop() {
        slider.stopAutoCycle();
        super.onStop();
    }



    /**
     * Takes a View so it can be wired from a layout's onClick attribute.
     */
    public void fechaAjuda(View v){
        finish();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
