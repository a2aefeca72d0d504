/*
 * Requests the valet's entries with estatus 4 from the server by POST and shows them in a grid;
 * tapping one opens the Entregar activity. onCreateView shows a loading dialog and starts
 * recoger4, whose response listener closes it, parses the reply into ja1 and calls llenado4 to
 * build the grid items and adapter. ja1 is a flat array with 28 consecutive values per record, and
 * both the row builder and the click listener index into it by that stride. The request queue
 * lives as long as the fragment and is stopped in onDestroy.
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
import mx.rendadex.valet.Entregar.Entregar;
import mx.rendadex.valet.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Entrega extends Fragment {

    private GridView gridList;
    LinearLayout linLayListasEstacionados;
    private Configuracion Conf;
    /**
     * Flat JSON array of all records, 28 values each; written by the response listener and read
     * again later when a grid item is tapped.
     */
    JSONArray ja1;
    LoadingProcess loadingProcess;
    /**
     * Created on the first request and reused after that, so there is one queue per fragment.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   {

        View root = inflater.inflate(R.layout.fragment_entrega, container, false);
        Conf= new Configuracion(getActivity());
        gridList = root.findViewById(R.id.gridList);
        linLayListasEstacionados = root.findViewById(R.id.linLayListasEstacionados);
        loadingProcess = new LoadingProcess(requireContext());
        // Both the success listener and the error listener close this dialog.
        loadingProcess.show();
        recoger4();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue means requests still waiting in it are no longer dispatched once the
        // fragment is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    public void recoger4() {
        String URL = "https://valet.example/app/auto9.php";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            loadingProcess.cancel();
                // Joins back-to-back JSON arrays into one: a reply of [1,2][3,4] becomes
                // [1,2,3,4].
                response = response.replace("][", ",");
                // A reply of error, in any letter case, hides the grid and shows the empty-list
                // layout instead.
                if (response.equalsIgnoreCase("error")) {
                    gridList.setVisibility(View.GONE);
                    linLayListasEstacionados.setVisibility(View.VISIBLE);
                } else if (response.length() > 0) {
                    try {
                        ja1 = new JSONArray(response);
                        llenado4();
                    } catch (JSONException e)    {
                        e.printStackTrace();
                        ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
                    }
                }            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures close the loading dialog too, so it does not stay on
                // screen.
                loadingProcess.cancel();
                Log.e("Error ", "Id: "+error.toString());
                ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields for the POST: the valet and commerce ids stored in Configuracion,
                // plus the fixed estatus 4, the only field that differs from the other list
                // fragments' requests.
                Map<String, String> params = new HashMap<>();
                params.put("idvalet", Conf.getUsuValet());
                params.put("idcom", Conf.getComercio());
                params.put("estatus", "4");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** LLENADO DE LA LISTA DE ENTREGA **/
    private void llenado4()    {
        ArrayList<EntregarClassGrid> entregar = new ArrayList<>();
        // One grid item per 28-value record: with 56 values the loop runs for i = 0 and i = 28 and
        // yields two items.
        for (int i=0;i<ja1.length();i+=28)    {
            try {
                String codigoColor;
                // Value 27 of a record picks the stripe color: "1" or "2" gives #4cd2c7, and
                // anything else gives #FF4081. If the array length is not a multiple of 28, the
                // last partial record throws here and the catch skips it.
                if( !ja1.getString(i+27).equals("1") && !ja1.getString(i+27).equals("2")){
                    codigoColor = "#FF4081";
                }
                else{
                    codigoColor = "#4cd2c7";
                }
                // Value 4 of the record becomes the title, and value 0, prefixed with ID:, becomes
                // the subtitle.
                entregar.add(new EntregarClassGrid(codigoColor, ja1.getString(i+4), "ID:"+ja1.getString(i+0)));
            } catch (JSONException e)  {
                e.printStackTrace();
            }
        }
        adaptador_Entrega adaptador = new adaptador_Entrega(getActivity(), R.layout.activity_lista_lista, entregar)   {
            @Override
            public void onEntrada(Object entrada, View view) {
                if (entrada != null)
                {
                    LinearLayout linearLayout = view.findViewById(R.id.line);
                    if (linearLayout != null)
                    {
                        linearLayout.setBackgroundColor(Color.parseColor(((EntregarClassGrid) entrada).getColorCode()));
                    }
                    TextView title = view.findViewById(R.id.title);
                    if (title != null)
                    {
                        title.setText(((EntregarClassGrid) entrada).getTitle());
                    }
                    TextView subtitle = view.findViewById(R.id.sub);
                    if (subtitle != null)
                    {
                        subtitle.setText(((EntregarClassGrid) entrada).getSubtitle());
                    }

                    // Each call replaces the grid's single item click listener; every instance
                    // reads only the tapped position and the current ja1, so it does not matter
                    // which one is installed last.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long id)   {
                            // Converts a grid position into the index of its record's first value:
                            // position 2 gives index 56. This relies on the grid items matching
                            // the records one to one and in the same order.
                            int posicion = position * 28;
                            try {
                                // Value 0 of the tapped record is stored in Configuracion through
                                // setUsuPlacas before Entregar is started.
                                Conf.setUsuPlacas(ja1.getString(posicion));
                                Intent i = new Intent(getContext(), Entregar.class);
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
