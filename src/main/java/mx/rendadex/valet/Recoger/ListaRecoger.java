/*
 * Hosts a two-page ViewPager whose pages come from PagerRecogerControlador; the two header buttons
 * jump straight to page 0 or page 1, and Back also starts the dashboard.
 */
package mx.rendadex.valet.Recoger;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import mx.rendadex.valet.Controller.PagerRecogerControlador;
import mx.rendadex.valet.DashBoardActivity;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;

/**
 * Autos solicitados: pestaña 0 RecogerPedidos (Solicitados), pestaña 1 RecogerEstacionados
 * (Estacionados). Los botones de arriba cambian de pestaña.
 */
public class ListaRecoger extends Menu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listarecoger);
        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerRecogerControlador(getSupportFragmentManager(), 2));
        findViewById(R.id.btnSolicitados).setOnClickListener(v -> pager.setCurrentItem(0));
        findViewById(R.id.btnEstacionados).setOnClickListener(v -> pager.setCurrentItem(1));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first finishes this screen through super, then opens DashBoardActivity, so leaving
        // the list always lands on the dashboard.
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }
}
