/*
 * Requests the valet's entries with estatus 3 by POST and shows them in a grid; tapping one opens
 * the Recoger activity in the Recoger package. onCreateView shows a loading dialog and calls
 * recoger3. That method's reply is parsed into ja1, and llenado3 then turns ja1 into grid items
 * and an adapter. Records are packed 28 values apiece into that single flat array, which the click
 * listener also indexes. The Volley queue belongs to the fragment and is stopped in onDestroy.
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

public class Recoger extends Fragment {

    private GridView gridList;
    LinearLayout linLayListasSolicitados;
    private Configuracion Conf;
    /**
     * Flat array of records, 28 values per record; set by the response listener and consulted
     * again on each tap.
     */
    JSONArray ja1;
    LoadingProcess loadingProcess;
    /**
     * Built on the first call to recoger3 and reused for later calls.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   {

        View root = inflater.inflate(R.layout.fragment_recoger, container, false);
        Conf= new Configuracion(getActivity());
        gridList = root.findViewById(R.id.gridList);
        linLayListasSolicitados = root.findViewById(R.id.linLayListasSolicitados);

        loadingProcess = new LoadingProcess(requireContext());
        // Whichever listener Volley calls, success or error, cancels this dialog.
        loadingProcess.show();
        recoger3();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps requests still waiting in it from being dispatched after the
        // fragment is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    public void recoger3() {
        String URL = "https://valet.example/app/auto9.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProcess.cancel();
                // Turns adjacent arrays into one array, so [1,2][3,4] parses as [1,2,3,4].
                response = response.replace("][", ",");
                // The word error, in any case, means there is nothing to list: the grid is hidden
                // and the linLayListasSolicitados layout is shown.
                if (response.equalsIgnoreCase("error")) {
                    gridList.setVisibility(View.GONE);
                    linLayListasSolicitados.setVisibility(View.VISIBLE);
                } else if (response.length() > 0) {
                    try {
                        ja1 = new JSONArray(response);
                        llenado3();
                    } catch (JSONException e)   {
                        e.printStackTrace();
                        ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading dialog is also cancelled when the request itself fails.
                loadingProcess.cancel();
                Log.e("Error ", "Id: "+error.toString());
                ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the stored valet and commerce ids together with estatus 3, the one value
                // that distinguishes this request from its sibling fragments' requests.
                Map<String, String> params = new HashMap<>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcom", Conf.getComercio());
                params.put("estatus", "3");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** LLENADO DE LA LISTA DE RECOGER **/
    private void llenado3()   {
        ArrayList<RecogerClassGrid> recoger = new ArrayList<>();

        // Visits the start of each 28-value record; 84 values yield items for i = 0, 28 and 56.
        for (int i=0;i<ja1.length();i+=28)    {
            try {
                String codigoColor;
                // Slot 27 decides the stripe: #4cd2c7 for "1" or "2", and #FF4081 for anything
                // else. An incomplete final record makes this lookup throw, and that record is
                // skipped.
                if( !ja1.getString(i+27).equals("1") && !ja1.getString(i+27).equals("2")){
                    codigoColor = "#FF4081";
                }
                else{
                    codigoColor = "#4cd2c7";
                }

                // Slot 4 supplies the title, and slot 0 with an ID: prefix supplies the subtitle.
                recoger.add(new RecogerClassGrid(codigoColor, ja1.getString(i+4), "ID:"+ja1.getString(i+0)) );
            } catch (JSONException e)   {
                e.printStackTrace();
            }
        }

        adaptador_Recoger adaptador = new adaptador_Recoger(getActivity(), R.layout.activity_lista_lista, recoger)  {
            @Override
            public void onEntrada(Object entrada, View view) {
                if (entrada != null)
                {
                    LinearLayout linearLayout = view.findViewById(R.id.line);
                    if (linearLayout != null)
                    {
                        linearLayout.setBackgroundColor(Color.parseColor(((RecogerClassGrid) entrada).getColorCode()));

                    }
                    TextView title = view.findViewById(R.id.title);
                    if (title != null)
                    {
                        title.setText(((RecogerClassGrid) entrada).getTitle());
                    }
                    TextView subtitle = view.findViewById(R.id.sub);
                    if (subtitle != null)
                    {
                        subtitle.setText(((RecogerClassGrid) entrada).getSubtitle());
                    }

                    // Every call overwrites the grid's one item click listener; the listeners are
                    // interchangeable, since each depends only on the tapped position and the
                    // current ja1.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long id)   {
                            // The tapped position times 28 gives the record's first slot: position
                            // 1 gives index 28. The grid items must correspond to the records one
                            // for one and in order.
                            int posicion = position * 28;
                            try {
                                // Slot 0 of the record is passed to Configuracion through
                                // setUsuPlacas before the Recoger activity starts.
                                Conf.setUsuPlacas(ja1.getString(posicion));
                                Intent i = new Intent(getActivity(), mx.rendadex.valet.Recoger.Recoger.class);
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
