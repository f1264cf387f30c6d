/*
 * Keeps a list of delivery addresses in private shared preferences, stored as one string under the
 * DeliveryAddressResponse class name and read back with Gson. Every change reloads the full list
 * through loadAddresses, edits it, and writes the whole list back. saveAddress skips an address
 * whose phone, pelak and unit all match a stored one. removeAddress drops entries by id.
 */
package app.delivery;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddressResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class DeliveryAddressStorage {

    private final Context context;

    public DeliveryAddressStorage(Context context) {
        this.context = context;

    }

    /**
     * Returns false as soon as one stored entry matches on phone, pelak and unit together. Any
     * exception, such as a null field, counts as new, so the address still gets added.
     */
    private boolean isNewAddress(DeliveryAddress model, ArrayList<DeliveryAddress> addressList) {
        try {
            for (DeliveryAddress deliveryAddress : addressList) {
                if (deliveryAddress.getPhone().contentEquals(model.getPhone())
                        && deliveryAddress.getPelak().contentEquals(model.getPelak())
                        && deliveryAddress.getUnit().contentEquals(model.getUnit())) {

                    return false;
                }
            }

            return true;
        } catch (Exception ex) {
            return true;
        }
    }

    public void saveAddress(DeliveryAddress deliveryAddress) {

        ArrayList<DeliveryAddress> addressList = loadAddresses();

        // A null list means reading or parsing failed, so the stored data is replaced by a list
        // holding only this address.
        if (addressList == null) {
            addressList = new ArrayList<>();
        } else {
            if (!isNewAddress(deliveryAddress, addressList))
                return;
        }

        addressList.add(deliveryAddress);

        ToStringClass deliveryAddressResponse = new DeliveryAddressResponse(addressList);

        // The file name and key here must match those in loadAddresses, or the saved list will not
        // be found.
        SharedPreferences.Editor editor = context.getSharedPreferences("mpnDelivery", Context.MODE_PRIVATE).edit();
        editor.putString(DeliveryAddressResponse.class.getName(), deliveryAddressResponse.toString());
        editor.apply();
        editor.commit();
    }

    public ArrayList<DeliveryAddress> loadAddresses() {
        try {
            SharedPreferences editor = context.getSharedPreferences("mpnDelivery", Context.MODE_PRIVATE);

            String json;

            // With nothing stored, Gson parses the empty default to null, which gives the empty
            // list below.
            json = editor.getString(DeliveryAddressResponse.class.getName(), "");

            DeliveryAddressResponse deliveryAddressResponse = new Gson().fromJson(json, DeliveryAddressResponse.class);

            if (deliveryAddressResponse != null && deliveryAddressResponse.getData() != null)
                return deliveryAddressResponse.getData();
            else
                return new ArrayList<>();

        } catch (Exception ex) {
            // Null, unlike an empty list, signals a read or parse failure, so callers must check
            // for it.
            return null;
        }
    }

    /**
     * The address saved last. Throws when none is stored.
     */
    public DeliveryAddress getLastAddress() {
        ArrayList<DeliveryAddress> addressList = loadAddresses();
        // An empty list asks for index -1 and throws, and a null list throws as well.
        return addressList.get(addressList.size() - 1);
    }

    public boolean hasAddresses() {
        try {
            ArrayList<DeliveryAddress> addressList = loadAddresses();

            // A null list throws inside the try and is reported as false.
            return addressList.size() > 0;

        } catch (Exception ex) {
            return false;
        }
    }

    public void removeAddress(String id) {

        ArrayList<DeliveryAddress> addressList = loadAddresses();
        if (addressList == null || addressList.isEmpty()) {
            return;
        }

        Iterator<DeliveryAddress> iterator = addressList.iterator();
        while (iterator.hasNext()) {
            // Every entry with a matching id is removed, not only the first. The list is written
            // back even when nothing matched.
            if (iterator.next().getId().contentEquals(id)) {
                iterator.remove();
            }
        }

        ToStringClass deliveryAddressResponse = new DeliveryAddressResponse(addressList);

        SharedPreferences.Editor editor = context.getSharedPreferences("mpnDelivery", Context.MODE_PRIVATE).edit();
        editor.putString(DeliveryAddressResponse.class.getName(), deliveryAddressResponse.toString());
        editor.apply();
        editor.commit();
    }
}
