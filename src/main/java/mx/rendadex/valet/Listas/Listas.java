/*
 * Hosts a ViewPager fed by PagerControlador and four buttons that jump straight to pages 0 to 3.
 * Back also opens the dashboard.
 */
package mx.rendadex.valet.Listas;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import mx.rendadex.valet.Controller.PagerControlador;
import mx.rendadex.valet.DashBoardActivity;
import mx.rendadex.valet.Menu;
import mx.rendadex.valet.R;

/**
 * Las cuatro listas: Recibidos, Por estacionar, Solicitados y Entregados (PagerControlador). Los
 * botones de arriba cambian de pestaña.
 */
public class Listas extends Menu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listas);
        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerControlador(getSupportFragmentManager(), 4));
        // These fixed indices rely on the adapter holding at least four pages.
        findViewById(R.id.btnRecibidos).setOnClickListener(v -> pager.setCurrentItem(0));
        findViewById(R.id.btnPorEstacionar).setOnClickListener(v -> pager.setCurrentItem(1));
        findViewById(R.id.btnSolicitados).setOnClickListener(v -> pager.setCurrentItem(2));
        findViewById(R.id.btnEntregados).setOnClickListener(v -> pager.setCurrentItem(3));
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then DashBoardActivity is started anyway.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }
}
