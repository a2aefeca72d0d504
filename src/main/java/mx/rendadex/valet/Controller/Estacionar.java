/*
 * Requests the valet's entries with estatus 2 by POST and lists them in a grid; a tap opens
 * qr_lista2. The flow runs onCreateView, then recoger2, then the response listener, which fills
 * ja1, and then llenado2, which builds the items and the adapter. Each record takes 28 consecutive
 * slots in the flat array ja1. The click listener reads ja1 again long after it was parsed. The
 * fragment owns its Volley queue and stops it in onDestroy.
 */
package mx.rendadex.valet.Controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.rendadex.valet.Componentes.LoadingProcess;
import mx.rendadex.valet.Componentes.ToastValet;
import mx.rendadex.valet.Configuracion;
import mx.rendadex.valet.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Estacionar extends Fragment {

    private GridView gridList;
    LinearLayout linLayListasEstacionados;
    private Configuracion Conf;
    /**
     * Holds every record as a run of 28 values; replaced on each successful parse and read when a
     * grid item is tapped.
     */
    JSONArray ja1;
    LoadingProcess loadingProcess;
    /**
     * Created lazily by recoger2 and kept for the fragment's lifetime.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   {

        View root = inflater.inflate(R.layout.fragment_estacionar, container, false);
        Conf= new Configuracion(getActivity());
        gridList = root.findViewById(R.id.gridList);
        linLayListasEstacionados = root.findViewById(R.id.linLayListasEstacionados);

        /** LOADING PROCESS **/
        loadingProcess = new LoadingProcess(requireContext());
        // The dialog shown here is closed in both the response listener and the error listener.
        loadingProcess.show();
            recoger2();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After stop the queue dispatches nothing further, so replies do not reach a destroyed
        // fragment.
        if (requestQueue != null) requestQueue.stop();
    }

    public void recoger2() {
        String URL = "https://valet.example/app/auto9.php";
        // Creating the queue only when it is null keeps a single queue even if recoger2 runs more
        // than once.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // Merges concatenated arrays before parsing, for example [1,2][3,4] into
                // [1,2,3,4].
                response = response.replace("][", ",");
                // A plain error reply, compared without regard to case, swaps the grid for the
                // empty-list layout.
                if (response.equalsIgnoreCase("error")) {
                    gridList.setVisibility(View.GONE);
                    linLayListasEstacionados.setVisibility(View.VISIBLE);
                } else if (response.length() > 0) {
                    try {
                        ja1 = new JSONArray(response);
                        llenado2();
                    } catch (JSONException e)   {
                        e.printStackTrace();
                        ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error ", "Id: "+error.toString());
                ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
                // Closes the loading dialog on network or HTTP failure as well.
                loadingProcess.cancel();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // POST fields: the stored valet id, the stored commerce id, and estatus fixed at
                // 2, which is what sets this list apart from the other fragments' requests.
                Map<String, String> params = new HashMap<>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcom", Conf.getComercio());
                params.put("estatus", "2");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** LLENADO DE LA LISTA DE ESTACIONAR **/
    private void llenado2()   {
        ArrayList<EstacionarClassGrid> estacionar = new ArrayList<>();
        // Steps through ja1 one record of 28 values at a time; a 28-value array gives one item,
        // and an 84-value array gives three.
        for (int i=0;i<ja1.length();i+=28)    {
            try {
                String codigoColor;
                // The status-like value at slot 27 sets the color: "1" and "2" map to #4cd2c7, and
                // every other value maps to #FF4081. A trailing record shorter than 28 values
                // throws on this lookup and is dropped by the catch.
                if( !ja1.getString(i+27).equals("1") && !ja1.getString(i+27).equals("2")){
                    codigoColor = "#FF4081";
                }
                else{
                    codigoColor = "#4cd2c7";
                }

                // The title comes from slot 4, and the subtitle is slot 0 with an ID: prefix.
                estacionar.add(new EstacionarClassGrid(codigoColor, ja1.getString(i+4), "ID:"+ja1.getString(i+0)) );
            } catch (JSONException e)   {
                e.printStackTrace();
            }
        }

        adaptador_Estacionar adaptador = new adaptador_Estacionar(getActivity(), R.layout.activity_lista_lista, estacionar)
        {
            @Override
            public void onEntrada(Object entrada, View view) {
                if (entrada != null)
                {
                    LinearLayout linearLayout = view.findViewById(R.id.line);
                    if (linearLayout != null)
                    {
                        linearLayout.setBackgroundColor(Color.parseColor(((EstacionarClassGrid) entrada).getColorCode()));
                    }
                    TextView title = view.findViewById(R.id.title);
                    if (title != null)
                    {
                        title.setText(((EstacionarClassGrid) entrada).getTitle());
                    }
                    TextView subtitle = view.findViewById(R.id.sub);
                    if (subtitle != null)
                    {
                        subtitle.setText(((EstacionarClassGrid) entrada).getSubtitle());
                    }

                    // Each call installs a fresh listener over the previous one; all of them
                    // behave the same, since they use only the tapped position and the current
                    // ja1.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long id)   {
                            // Position times 28 is the first slot of the tapped record: position 3
                            // gives index 84. This holds only while grid items map one to one, in
                            // order, onto records.
                            int posicion = position * 28;
                            try {
                                // Slot 0 of the record is saved through setUsuPlacas before
                                // qr_lista2 is launched.
                                Conf.setUsuPlacas(ja1.getString(posicion));
                                Intent i = new Intent(getActivity(), qr_lista2.class);
                                startActivity(i);
                            } catch (JSONException e)   {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        gridList.setAdapter(adaptador);
    }



}
