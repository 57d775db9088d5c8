/*
 * Builds the DBFlow configuration that FlowManager.init receives at start-up. Each database gets
 * one DatabaseDefinition, filled with its generated table adapters and then registered with
 * putDatabase. A Boolean converter is registered on the holder before either database is defined.
 */
package ua.com.priredor.data.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.BooleanConverter;

import ua.com.priredor.data.model.AdamaPriceContractsData_Table;
import ua.com.priredor.data.model.AdamaPriceVersion_Table;
import ua.com.priredor.data.model.AdamaPrice_Table;
import ua.com.priredor.data.model.ContractCulturePrice_Table;
import ua.com.priredor.data.model.Contract_Table;
import ua.com.priredor.data.model.CustomQuarter_Table;
import ua.com.priredor.data.model.ExchangeRate_Table;
import ua.com.priredor.data.model.Futures_Table;
import ua.com.priredor.data.model.NewExchangeRate_Table;
import ua.com.priredor.data.model.SinapiForecastMinMax_Table;
import ua.com.priredor.data.model.SinapiForecast_Table;
import ua.com.priredor.data.model.contacts.Contact_Table;
import ua.com.priredor.data.model.contacts.ProvinceForContact_Table;
import ua.com.priredor.data.model.contacts.Region_Table;
import ua.com.priredor.data.model.data.ContractData_Table;
import ua.com.priredor.data.model.elevators.ElevatorsVersion_Table;
import ua.com.priredor.data.model.elevators.Elevator_Table;

/**
 * Registers every table with its database: the data the server sends goes to PrireDorDatabase;
 * the contacts, their provinces and the links between them, which nothing in the app writes, go to
 * AppDatabase.
 */
public class PrireDorDatabaseHolder extends DatabaseHolder {

    public PrireDorDatabaseHolder() {
        // Registered before any table adapter is built; Contact_Table is given this holder, which
        // generated DBFlow tables use to look up their type converters.
        putTypeConverter(Boolean.class, new BooleanConverter());

        // The name and version come from PrireDorDatabase; raising VERSION is what makes DBFlow
        // run an upgrade of this database.
        DatabaseDefinition prireDor = new DatabaseDefinition(PrireDorDatabase.class, PrireDorDatabase.NAME, PrireDorDatabase.VERSION);
        // ContractData first: Contract's foreign key names its table
        prireDor.addModelAdapter(new ContractData_Table(prireDor));
        prireDor.addModelAdapter(new Contract_Table(prireDor));
        prireDor.addModelAdapter(new ContractCulturePrice_Table(prireDor));
        prireDor.addModelAdapter(new ExchangeRate_Table(prireDor));
        prireDor.addModelAdapter(new NewExchangeRate_Table(prireDor));
        prireDor.addModelAdapter(new AdamaPrice_Table(prireDor));
        prireDor.addModelAdapter(new AdamaPriceContractsData_Table(prireDor));
        prireDor.addModelAdapter(new AdamaPriceVersion_Table(prireDor));
        prireDor.addModelAdapter(new SinapiForecast_Table(prireDor));
        prireDor.addModelAdapter(new SinapiForecastMinMax_Table(prireDor));
        prireDor.addModelAdapter(new Futures_Table(prireDor));
        prireDor.addModelAdapter(new CustomQuarter_Table(prireDor));
        prireDor.addModelAdapter(new Elevator_Table(prireDor));
        prireDor.addModelAdapter(new ElevatorsVersion_Table(prireDor));
        // Only the tables added above belong to this database, so a new model here needs its
        // generated _Table added before this call.
        putDatabase(prireDor);

        // A separate database with its own name and version, so it is created and upgraded apart
        // from PrireDorDatabase.
        DatabaseDefinition app = new DatabaseDefinition(AppDatabase.class, AppDatabase.NAME, AppDatabase.VERSION);
        app.addModelAdapter(new Contact_Table(this, app));
        app.addModelAdapter(new Region_Table(app));
        app.addModelAdapter(new ProvinceForContact_Table(app));
        putDatabase(app);
    }
}
