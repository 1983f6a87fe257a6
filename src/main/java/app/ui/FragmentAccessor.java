package app.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import activity.ComponentHost;

import extras.ViewModelExtras;

import fragment.EffectRunner;
import fragment.PendingEffect;

import functions.Cancellable;

import java.util.Objects;

import lambda.LambdaBase;

import tasks.DispatchTask;

import unit.UnitValue;

public final class FragmentAccessor extends LambdaBase implements Cancellable {
    public final int kind;
    public final Object $ownerProducer;
    public final KeyEvent.Callback $extrasProducer;

    public FragmentAccessor(PendingEffect effect, KeyEvent.Callback callback, int kind) {
        super(0);
        this.kind = kind;
        this.$ownerProducer = effect;
        this.$extrasProducer = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0–2 resolve creation extras. Every other kind posts a DispatchTask, which needs
        // $ownerProducer to be a PendingEffect and $extrasProducer a ViewGroup.
        switch(this.kind) {
            case 0: {
                return this.resolveFactory();
            }
            case 1: {
                return this.resolveFactory();
            }
            case 2: {
                return this.resolveFactory();
            }
            default: {
                Log.isLoggable("FragmentManager", 2);
                PendingEffect effect = (PendingEffect)this.$ownerProducer;
                EffectRunner runner = effect.runner;
                Object token = effect.token;
                // A null token throws here, before anything is posted.
                Objects.requireNonNull(token);
                ViewGroup container = (ViewGroup)this.$extrasProducer;
                runner.post(new DispatchTask(effect, container, 3), token);
                return UnitValue.INSTANCE;
            }
        }
    }

    // Uses the producer's extras if it gives any, else the activity's defaults
    public final ViewModelExtras resolveFactory() {
        switch(this.kind) {
            case 0: {
                // For kinds 0–2, $ownerProducer is cast to Cancellable and may be null, and
                // $extrasProducer must be a ComponentHost. The producer is invoked on every call,
                // and its result is not kept. All three branches behave the same.
                Cancellable producer = (Cancellable)this.$ownerProducer;
                ViewModelExtras extras = producer == null ? null : ((ViewModelExtras)producer.invoke());
                return extras == null ? ((ComponentHost)this.$extrasProducer).getDefaultCreationExtras() : extras;
            }
            case 1: {
                Cancellable producer = (Cancellable)this.$ownerProducer;
                ViewModelExtras extras = producer == null ? null : ((ViewModelExtras)producer.invoke());
                return extras == null ? ((ComponentHost)this.$extrasProducer).getDefaultCreationExtras() : extras;
            }
            default: {
                Cancellable producer = (Cancellable)this.$ownerProducer;
                ViewModelExtras extras = producer == null ? null : ((ViewModelExtras)producer.invoke());
                return extras == null ? ((ComponentHost)this.$extrasProducer).getDefaultCreationExtras() : extras;
            }
        }
    }
}
