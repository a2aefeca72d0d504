/*
 * Fetches the valet's records from a server and shows each one as a colored card in a grid.
 * onCreateView shows a loading dialog and calls recoger2, which posts the valet id, the business
 * id and estatus "2". The response listener merges the reply into the flat array ja1 and calls
 * llenado2 to build the grid. ja1 is shared between llenado2 and the click handler. On a tap, the
 * handler reads the record's first field back out of ja1 by index, stores it in Configuracion and
 * opens the Recoger.RecogerEstacionados activity.
 */
package mx.rendadex.valet.Controller;

import android.annotation.SuppressLint;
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

public class RecogerEstacionados extends Fragment {

    private GridView gridList;
    /**
     * Shown in place of the grid when the server answers "error".
     */
    LinearLayout linLayEstacionados;
    /**
     * Holds every record's fields back to back, 28 per record. It is filled in recoger2's response
     * listener and read by llenado2 and the item click handler.
     */
    JSONArray ja1;
    LoadingProcess loadingProcess;
    private RequestQueue requestQueue;
    private Configuracion Conf;//Guarda variables globales para el uso de datos en varios metodos.

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_recogerestacionados,container,false);
        Conf=new Configuracion(getActivity());
        gridList = view.findViewById(R.id.gridList);
        linLayEstacionados = view.findViewById(R.id.linLayEstacionados);
        loadingProcess = new LoadingProcess(requireContext());
        loadingProcess.show();
        // The loading dialog shown above stays up until recoger2's response or error listener
        // cancels it.
        recoger2();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue created in recoger2, if one was made.
        if (requestQueue != null) requestQueue.stop();
    }
    public void recoger2(){
        String URL = "https://service.example/app/auto9.php";

        // The request queue is built on the first call and stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // For example, "[a,b][c,d]" becomes "[a,b,c,d]". Record boundaries therefore come
                // only from the fixed field count, not from the JSON structure.
                String respuesta = response.replace("][",",");//Quita los corchetes de en medio para hacer el arreglo completo.

                loadingProcess.cancel();
                // The comparison ignores case, so "ERROR" also hides the grid. An empty reply
                // skips both branches and leaves the grid as it was.
                if(respuesta.equalsIgnoreCase("error")){
                    gridList.setVisibility(View.GONE);
                    linLayEstacionados.setVisibility(View.VISIBLE);
                }
                else{
                    if(respuesta.length()>0){
                        try {
                              ja1 = new JSONArray(respuesta);
                              llenado2();

                        } catch (JSONException e) {
                            // A reply that is still not a JSON array after the merge ends here,
                            // and no grid is built.
                            e.printStackTrace();
                            ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
                        }
                    }


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProcess.cancel();
                Log.e("Error ", "Id: " + error.toString());
                ToastValet.mostrarToastIncorrecto(getActivity(), "Error de conexión");
            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();

                // Both ids come from Configuracion, and estatus is fixed at "2" for this list.
                parametros.put("idvalet", Conf.getUsuValet());
                parametros.put("idcom", Conf.getComercio());
                parametros.put("estatus", "2");
                return parametros;
            }
        };
        requestQueue.add(stringRequest);
    }
    private void llenado2(){
        ArrayList<EstacionarClassGrid> estacionar = new ArrayList<>();

        //Cada registro ocupa 28 posiciones consecutivas del arreglo.
        for(int i=0; i<ja1.length(); i+=28){
            String codigoColor="";
            try {
                // Field 27 picks the stripe color: "1" or "2" gives #4cd2c7, and any other value
                // gives #FF4081.
                if(ja1.getString(i+27).equals("1")||ja1.getString(i+27).equals("2")) {
                    codigoColor = "#4cd2c7";
                }else{
                    codigoColor = "#FF4081";
                }
                estacionar.add(new EstacionarClassGrid(codigoColor, ja1.getString(i+4),"ID:"+ ja1.getString(i+0)));

            } catch (JSONException e) {
                // A record with an index past the end, such as a trailing partial one, throws
                // here. That record is left out of the grid and the loop goes on.
                e.printStackTrace();
            }
        }

        // Each row is bound through onEntrada from its EstacionarClassGrid: the color fills the
        // stripe, field 4 is the title and "ID:" plus field 0 is the subtitle.
        gridList.setAdapter(new adaptador_Estacionar(getActivity(), R.layout.activity_lista_lista, estacionar) {
            @Override
            public void onEntrada (Object entrada, View view) {
                if (entrada != null) {

                    LinearLayout line = view.findViewById(R.id.line);
                    if(line!=null) line.setBackgroundColor(Color.parseColor(((EstacionarClassGrid) entrada).getColorCode()));
                    TextView title  = view.findViewById(R.id.title);
                    if(title!= null)  title.setText(((EstacionarClassGrid) entrada).getTitle());
                    TextView subtitle = view.findViewById(R.id.sub);
                    if(subtitle!=null) subtitle.setText(((EstacionarClassGrid) entrada).getSubtitle());

                    // The grid-wide click listener is set again on every row bind, and each copy
                    // does the same work.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intencion;
                            try {
                                // Maps the grid position back to the record's first field. For
                                // example, position 2 reads index 56.
                                int posicion = position*28;
                                // Stores field 0 of the tapped record in Configuracion before the
                                // activity starts.
                                Conf.setUsuPlacas(ja1.getString(posicion));
                                intencion = new Intent(getActivity(), mx.rendadex.valet.Recoger.RecogerEstacionados.class);
                                startActivity(intencion);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
