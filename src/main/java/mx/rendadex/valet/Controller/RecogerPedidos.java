/*
 * Fetches the valet's orders from a server and lists each one in a grid with a colored stripe, a
 * title, a time and an ID. onCreateView shows a loading dialog and calls recoger, which posts the
 * valet id and the business id. The response listener merges the reply into the flat array ja1,
 * then calls llenado. llenado walks ja1 in 29-field records, picks each record's color and time,
 * and binds the rows. Tapping a row reads that record's first field from ja1 by index, stores it
 * in Configuracion and opens the Recoger.Recoger activity.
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

public class RecogerPedidos extends Fragment {

    private GridView gridList;
    /**
     * Shown in place of the grid when the server answers "error".
     */
    LinearLayout linLaySinEstacionados;
    /**
     * Holds every record's fields back to back, 29 per record. It is written by recoger's response
     * listener and read by llenado and the click handler.
     */
    JSONArray ja1;
    LoadingProcess loadingProcess;
    private RequestQueue requestQueue;
    private Configuracion Conf;//Guarda variables globales para el uso de datos en varios metodos.

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_recogerpedidos,container,false);
        Conf=new Configuracion(getActivity());
        gridList = view.findViewById(R.id.gridList);
        linLaySinEstacionados = view.findViewById(R.id.linLaySinEstacionados);
        loadingProcess = new LoadingProcess(requireContext());
        loadingProcess.show();
        // The dialog shown above is cancelled only by recoger's response or error listener.
        recoger();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue built by recoger, if one was made.
        if (requestQueue != null) requestQueue.stop();
    }

    public void recoger(){
        String URL = "https://service.example/app/auto4.php";

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog closes first, so it also goes away when the reply is empty or cannot
                // be parsed.
                loadingProcess.cancel();
                // For example, "[a,b][c,d]" becomes "[a,b,c,d]", a single array whose records are
                // split only by the 29-field count.
                String respuesta = response.replace("][",",");//Quita los corchetes de en medio para hacer el arreglo completo.

                // The comparison ignores case. An empty reply skips both branches and shows
                // nothing new.
                if(respuesta.equalsIgnoreCase("error")){
                    gridList.setVisibility(View.GONE);
                    linLaySinEstacionados.setVisibility(View.VISIBLE);
                }
                else{
                    if(respuesta.length()>0){
                        try {
                             ja1 = new JSONArray(respuesta);
                            llenado();

                        } catch (JSONException e) {
                            // A reply that is not a JSON array after the merge stops here, and the
                            // grid is not filled.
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

                // Unlike the parked list, no estatus is sent.
                parametros.put("idvalet", Conf.getUsuValet());
                parametros.put("idcom", Conf.getComercio());
                return parametros;
            }
        };
        requestQueue.add(stringRequest);
    }

    public void llenado(){
        ArrayList<RecogerPedidosClassGrid> recoger = new ArrayList<>();

        //Cada registro ocupa 29 posiciones consecutivas del arreglo.
        for(int i=0; i<ja1.length(); i+=29){
            String codigoColor="",time2="";
            try {
                // The shown time comes from field 28 when it is set and from field 19 otherwise.
                // A field holding the all-zero timestamp or shorter than "YYYY-MM-DD hh:mm:ss" (a
                // null reads "null") counts as not set. If field 19 is not set, "00:00" is shown.
                if(ja1.getString(19+i).equals("0000-00-00 00:00:00") || ja1.getString(19+i).length() < 19){
                    time2="00:00";
                }
                else if(ja1.getString(28+i).equals("0000-00-00 00:00:00") || ja1.getString(28+i).length() < 19){
                    String fecha = ja1.getString(19+i);
                    // Skips the "YYYY-MM-DD " prefix of 11 characters, leaving "hh:mm:ss".
                    String hora = fecha.substring(11);
                    // Drops the last three characters, the ":ss" seconds. For example, "14:30:00"
                    // becomes "14:30".
                    time2=hora.substring(0,hora.length()-3);
                }else {
                    String fecha = ja1.getString(28+i);
                    String hora = fecha.substring(11);
                    time2=hora.substring(0,hora.length()-3);
                }
                // Field 27 picks the stripe color: "1" or "2" gives #4cd2c7, and any other value
                // gives #FF4081.
                if(ja1.getString(27+i).equals("1")||ja1.getString(27+i).equals("2")) {
                    codigoColor = "#4cd2c7";
                }else{
                    codigoColor = "#FF4081";
                }
                // The time is prefixed with "|  " for display. The title is field 4 and the
                // subtitle is "ID:" plus field 0.
                recoger.add(
                        new RecogerPedidosClassGrid(codigoColor, ja1.getString(4+i),"|  "+time2,"ID:"+ ja1.getString(0+i)));
            } catch (JSONException e) {
                // A record with an index past the end, such as a trailing partial one, throws
                // here. That record is left out while the loop continues.
                e.printStackTrace();
            }
        }


        // Each row is bound through onEntrada from its RecogerPedidosClassGrid, and any view the
        // row layout lacks is skipped.
        gridList.setAdapter(new adaptador_Recoger(getActivity(), R.layout.activity_recoger_lista, recoger) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onEntrada (Object entrada, View view) {
                if (entrada != null) {

                    LinearLayout line = view.findViewById(R.id.line);
                    // The stored color string is parsed here, so it must be a valid "#RRGGBB"
                    // value like the two set in llenado.
                    if(line!=null) line.setBackgroundColor(Color.parseColor(((RecogerPedidosClassGrid) entrada).getColorCode()));
                    TextView title  = view.findViewById(R.id.title);
                    if(title!= null)  title.setText(((RecogerPedidosClassGrid) entrada).getTitle());
                    TextView fecha = view.findViewById(R.id.fecha);
                    if(fecha!=null)fecha.setText(((RecogerPedidosClassGrid) entrada).getFecha());
                    TextView subtitle = view.findViewById(R.id.sub);
                    if(subtitle!=null) subtitle.setText(((RecogerPedidosClassGrid) entrada).getSubtitle());

                    // The grid-wide click listener is set again on every row bind, and each copy
                    // does the same work.
                    gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intencion;
                            try {
                                // Converts the grid position to the record's first index. For
                                // example, position 3 reads index 87.
                                int posicion = position*29;
                                // Stores field 0 of the tapped record in Configuracion before the
                                // activity starts.
                                Conf.setUsuPlacas(ja1.getString(posicion));
                                intencion = new Intent(getActivity(), mx.rendadex.valet.Recoger.Recoger.class);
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
