/*
 * Shows the valet's home grid of five tiles and keeps three of its counters current from a server.
 * onCreate starts Firebase account creation and sign-in with the shared Global credentials, fills
 * the name and business labels from Configuracion, then calls Consulta, which POSTs the valet and
 * business ids through one reused Volley queue. A parsed reply is stored in ja1 and handed to
 * llenado, which rebuilds the grid adapter; a failed request offers a retry dialog. While the
 * activity is started, a Handler repeats Consulta every 30 seconds, and tapping a tile opens its
 * screen and closes this one.
 */
package mx.rendadex.valet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.rendadex.valet.Componentes.AlertaValet;
import mx.rendadex.valet.Componentes.DialogCallback;
import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Entregar.ListaEntregar;
import mx.rendadex.valet.Listas.Listas;
import mx.rendadex.valet.Recibir.Recibir;
import mx.rendadex.valet.Recoger.ListaRecoger;
import mx.rendadex.valet.Ubicacion.ListaUbicacion;

import org.json.JSONArray;
import org.json.JSONException;
import org.opencv.android.OpenCVLoader;

public class DashBoardActivity extends Menu {
    /**
     * Last parsed server reply; llenado reads entries 0, 2 and 3 from it, and each successful
     * Consulta replaces it.
     */
    JSONArray ja1;
    TextView nombre;
    TextView NomComercio;
    LoadingProcess loadingProcess;
    private GridView gridList;
    /**
     * IMAGEN, TITLE, SUBTITLE and COLORS are parallel arrays indexed by tile position, and the
     * click handler's position numbers follow the same order, so reordering one means reordering
     * all of them and the click branches.
     */
    private int[] IMAGEN = {R.drawable.ic_baseline_directions_car_24, R.drawable.ic_baseline_place_24, R.drawable.ic_baseline_airline_seat_recline_normal_24,
            R.drawable.ic_baseline_account_circle_24, R.drawable.ic_baseline_list_alt_24};

    private String[] TITLE = {"Recibir Auto", "Por Estacionar", "Solicitados", "Entregados", "Listas"};
    /**
     * Filled by llenado with the counts; the first and last tiles get empty subtitles.
     */
    private String[] SUBTITLE;
    /**
     * Hex strings for Color.parseColor, used as a tile's line colour when it shows no counter
     * badge.
     */
    private String[] COLORS = new String[]{"#FF4081", "#4cd2c7", "#8284ab", "#d7dafd", "#f2c2ec"};
    private Configuracion Conf;
    ArrayList<String> dash;
    private static final String TAG = DashBoardActivity.class.getSimpleName();

    private FirebaseAuth fAuth;

    static {
        // Runs once when the class is loaded, before any instance exists; the outcome of the
        // OpenCV load is only logged.
        if (OpenCVLoader.initDebug()){
            Log.e(TAG, "OpenCV funcionando");
        } else {
            Log.e(TAG, "OpenCV no funciona");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        fAuth = FirebaseAuth.getInstance();
        // Crea la cuenta de Firebase del valet e inicia su sesion, para entrar directo la proxima vez
        Registro();
        // Both calls return at once and report later on their listeners, so sign-in can start
        // before account creation has finished.
        Sesion();

        Conf = new Configuracion(this);
        // Tries the OpenCV load again for each activity instance and logs the outcome under its
        // own tag.
        if (OpenCVLoader.initDebug()){
            Log.e("openCV", "Ya funciona :D");
        } else {
            Log.e("openCV", "NO funciona :D");
        }

        dash = new ArrayList<String>();
        gridList = findViewById(R.id.gridList);

        nombre = findViewById(R.id.nombre);
        // Name and user go on two lines, uppercased as a whole: a name "abc" and user "v12" give
        // "ABC\nUSUARIO: V12".
        nombre.setText((Conf.getNombre()
                + "\nUSUARIO: " + Conf.getUsuUsu()).toUpperCase());

        //Nombre de Comercio
        NomComercio = findViewById(R.id.setUN);
        NomComercio.setText("Comercio: " + Conf.getComercioNombre());


        // Created before Consulta because Consulta shows it and both response listeners cancel it.
        loadingProcess = new LoadingProcess(this);
        Consulta();


    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so polling runs only while the activity is started.
        iniciarRefresco();
    }
    /**
     * Built with no arguments while the activity is constructed on the main thread, so the refresh
     * runnable runs on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Refresh interval in milliseconds.
     */
    private final int TIEMPO = 30000;
    /**
     * Kept so onStop can remove exactly the runnable that iniciarRefresco posted.
     */
    private Runnable refresco;
    /**
     * Created by the first Consulta and reused by every later one; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    // Refresca el tablero periodicamente
    public void iniciarRefresco() {
        // The runnable posts itself again after each run, so after the first 30000 ms delay the
        // counters refresh every 30 seconds, until onStop removes it.
        handler.postDelayed(refresco = new Runnable() {
            @Override
            public void run() {
                Consulta();
                handler.postDelayed(this, TIEMPO);
            }
        }, TIEMPO);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The runnable reposts itself only when it runs, so removing the pending post ends the
        // loop.
        handler.removeCallbacks(refresco);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the queue exists only after the first Consulta.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Asks Firebase to create an account from Global.EMAIL and Global.PASS; the outcome arrives
     * later on a listener tied to this activity and is only logged, so a failure does not stop the
     * dashboard from loading.
     */
    public void Registro(){
        Log.e(TAG, "EMAIL: " + Global.EMAIL);
        try {
            fAuth.createUserWithEmailAndPassword(Global.EMAIL, Global.PASS).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()){
                        Log.i("TAG", "Se ha registrado exitosamente");
                    }else {
                        Log.e("TAG","Ha fallado el registro " + task.getException());
                    }
                }
            });
        }catch (Exception e){
            Log.e("TAG","Error ", e);
        }
    }

    /**
     * Signs in with the same Global credentials; the try block catches only exceptions thrown
     * while starting the call, while failures reported by the task are just logged by the
     * listener.
     */
    public void Sesion(){
        try {
            fAuth.signInWithEmailAndPassword(Global.EMAIL, Global.PASS).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()){
                        Log.i("TAG", "Se ha logeado exitosamente");
                    }else {
                        Log.e("TAG","Ha fallado la autenticación " + task.getException());
                    }
                }
            });
        } catch (Exception e){
            Log.e("TAG","Error ", e);
        }
    }



    /**
     * Requests the counters for the current valet and business, showing the loading dialog until
     * either listener cancels it. Called from onCreate, by the refresh runnable every 30 seconds,
     * and from the retry button of the error dialog.
     */
    public void Consulta(){
        // Skips the loading dialog when the activity is finishing; the request is still sent.
        if (!isFinishing()) {
            loadingProcess.show();
        }


        String URL="https://api.example/app/auto15.php";

        // One queue serves the whole activity instead of a new one per call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // El servidor puede devolver varios arreglos seguidos; se unen en uno solo
                String auxiliar= response.replace("][",",");
                // For example a reply "[5][0][2][7]" becomes "[5,0,2,7]", one array of four
                // entries. An empty reply skips parsing, and a parse error is printed and leaves
                // the grid as it was.
                if (auxiliar.length()>0) {
                    try {
                        ja1 = new JSONArray(auxiliar);
                        response=ja1.getString(0);
                        llenado();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } },new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                // Error dialog whose positive button retries by calling Consulta again; the
                // negative button only closes it.
                AlertaValet.showCustomDialog(DashBoardActivity.this, new DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        Consulta();
                    }

                    @Override
                    public void onNegativeClick() {}
                }, Global.getTituloAlerta(), "Error de conexión", Global.getTextoBtnReintentar(), Global.getTextoBtnNegativo(), true, false);
            };
        })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("idvalet",Conf.getUsuValet());
                params.put("idcom",Conf.getComercio());
                return params;
            } };


        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the tile list from ja1 and sets a new adapter on the grid, so every tile is drawn
     * again with the latest counts.
     */
    public void llenado(){
        try {
            // Entry 1 of the reply is not shown. With ja1 = [5,0,2,7], Por Estacionar shows 5,
            // Solicitados 2 and Entregados 7.
            SUBTITLE= new String[]{"", ja1.getString(0), ja1.getString(2), ja1.getString(3),""};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<DashClassGrid> dash = new ArrayList<>();
        // The loop runs over TITLE.length, so the other three arrays need at least as many
        // entries.
        for (int i = 0; i < TITLE.length; i++) {
            dash.add(new DashClassGrid(IMAGEN[i], TITLE[i], SUBTITLE[i], COLORS[i]));
        }
        gridList.setAdapter(new adaptador_Dash(this, R.layout.activity_dash_lista, dash){
            @Override
            public void onEntrada(Object entrada, View view) {
                if (entrada != null) {
                    ImageView img_item = view.findViewById(R.id.imageView);
                    if (img_item != null) {
                        img_item.setImageResource(((DashClassGrid) entrada).getImagen());
                    }
                    TextView titulo = view.findViewById(R.id.title);
                    if (titulo != null) {
                        titulo.setText(((DashClassGrid) entrada).getTitle());
                    }
                    TextView subtitulo = view.findViewById(R.id.sub);
                    TextView subtitulox = view.findViewById(R.id.sub_circle);
                    TextView subtitulox2 = view.findViewById(R.id.sub_circle2);
                    TextView subtitulox3 = view.findViewById(R.id.sub_circle3);
                    // A counter tile whose count is above zero swaps the plain subtitle for a
                    // numbered badge. The title test comes first, so the first and last tiles,
                    // whose subtitles are empty, never reach Integer.parseInt. For Solicitados
                    // with "2", sub is hidden and sub_circle shows 2; the two following blocks
                    // then take their else branches and still write the text into the hidden sub.
                    if (((DashClassGrid) entrada).getTitle().equalsIgnoreCase("Solicitados") && Integer.parseInt(((DashClassGrid) entrada).getSubtitle())>0) {
                        subtitulo.setVisibility(View.GONE);
                        if (subtitulox != null) {
                            subtitulox.setText(((DashClassGrid) entrada).getSubtitle());
                        }
                    }else{
                        if (subtitulo != null) {
                            subtitulo.setText(((DashClassGrid) entrada).getSubtitle());
                        }
                    }

                    // Same rule for Por Estacionar, using sub_circle2.
                    if (((DashClassGrid) entrada).getTitle().equalsIgnoreCase("Por Estacionar") && Integer.parseInt(((DashClassGrid) entrada).getSubtitle())>0) {
                        subtitulo.setVisibility(View.GONE);
                        if (subtitulox2 != null) {
                            subtitulox2.setText(((DashClassGrid) entrada).getSubtitle());
                        }
                    }else{
                        if (subtitulo != null) {
                            subtitulo.setText(((DashClassGrid) entrada).getSubtitle());
                        }
                    }

                    // Same rule for Entregados, using sub_circle3.
                    if (((DashClassGrid) entrada).getTitle().equalsIgnoreCase("Entregados") && Integer.parseInt(((DashClassGrid) entrada).getSubtitle())>0) {
                        subtitulo.setVisibility(View.GONE);
                        if (subtitulox3 != null) {
                            subtitulox3.setText(((DashClassGrid) entrada).getSubtitle());
                        }
                    }else{
                        if (subtitulo != null) {
                            subtitulo.setText(((DashClassGrid) entrada).getSubtitle());
                        }
                    }


                    LinearLayout linee = view.findViewById(R.id.line);
                    LinearLayout circle = view.findViewById(R.id.circle);
                    LinearLayout circle2 = view.findViewById(R.id.circle2);
                    LinearLayout circle3 = view.findViewById(R.id.circle3);
                    // Badge tiles hide the coloured line and show their circle container; other
                    // tiles paint the line with their COLORS entry, so Recibir Auto gets
                    // "#FF4081".
                    if (((DashClassGrid) entrada).getTitle().equalsIgnoreCase("Solicitados") && Integer.parseInt(((DashClassGrid) entrada).getSubtitle())>0) {
                        linee.setVisibility(View.GONE);
                        circle.setVisibility(View.VISIBLE);
                    }else{
                        if (linee != null) {
                            linee.setBackgroundColor(Color.parseColor(((DashClassGrid) entrada).getColorCode()));
                        }
                    }
                    if (((DashClassGrid) entrada).getTitle().equalsIgnoreCase("Por Estacionar") && Integer.parseInt(((DashClassGrid) entrada).getSubtitle())>0) {
                        linee.setVisibility(View.GONE);
                        circle2.setVisibility(View.VISIBLE);
                    }else{
                        if (linee != null) {
                            linee.setBackgroundColor(Color.parseColor(((DashClassGrid) entrada).getColorCode()));
                        }
                    }
                    if (((DashClassGrid) entrada).getTitle().equalsIgnoreCase("Entregados") && Integer.parseInt(((DashClassGrid) entrada).getSubtitle())>0) {
                        linee.setVisibility(View.GONE);
                        circle3.setVisibility(View.VISIBLE);
                    }else{
                        if (linee != null) {
                            linee.setBackgroundColor(Color.parseColor(((DashClassGrid) entrada).getColorCode()));
                        }
                    }
                    // The listener belongs to the whole grid and is set again each time a tile is
                    // drawn; positions follow the TITLE order.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each branch opens the tile's screen and finishes this activity,
                            // which also stops the polling through onStop.
                            if(position==0){
                                Intent intent = new Intent(getApplication(), Recibir.class);
                                startActivity(intent);
                                finish();
                            }else if(position==1){
                                Intent intent = new Intent(getApplication(), ListaUbicacion.class);
                                startActivity(intent);
                                finish();
                            }else if(position==2){
                                Intent intent = new Intent(getApplication(), ListaRecoger.class);
                                startActivity(intent);
                                finish();
                            }else if(position==3){
                                Intent intent = new Intent(getApplication(), ListaEntregar.class);
                                startActivity(intent);
                                finish();

                            } else if(position==4){
                                Intent intent = new Intent(getApplication(), Listas.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, starts a new dashboard and finishes this one, so the
        // screen reloads through onCreate with a fresh Consulta.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
        startActivity(intent);
        finish();
    }


}
